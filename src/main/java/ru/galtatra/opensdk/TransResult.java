package ru.galtatra.opensdk;

/**
 * Коды результата выполнения транзакции/операции
 */
public class TransResult {
    /**
     * Only a holder of constants and never instantiated.
     */
    private TransResult() {
    }

    /**
     * SUCC and PARTIAL_APPROVED are the only codes that are not negative. Some negative codes
     * carry no ERR prefix, such as RETRY_INPUT, RESUME_INPUT and CARD_CANCEL_REFUND. A check for a
     * negative value alone therefore groups them with the errors.
     */
    public static final int SUCC                    =   0;     // Успешно выполнена операция
    public static final int PARTIAL_APPROVED        =   1;     // Операция онлайн-авторизована на меньшую сумму

    public static final int ERR_TIMEOUT             =  -1;     // Ошибка таймаута
    public static final int ERR_CONNECT             =  -2;     // Ошибка соединения
    public static final int ERR_SEND                =  -3;     // Ошибка посылки
    public static final int ERR_RECV                =  -4;     // Ошибка приема

    public static final int ERR_HOST_REJECT         = -20;     // Отказ хоста
    public static final int ERR_ABORTED             = -21;     // Транзакция прервана
    public static final int ERR_USER_CANCEL         = -22;     // Отмена пользователем

    public static final int ERR_GOTO_MANUAL_CARD_INPUT = -23;     // Произвести ручной ввод карты
    public static final int ERR_MANUAL_CARD_INPUT_DENIED = -24;   // Ошибка ручного ввода карты
    public static final int ERR_PARAM               = -29;     // Ошибка параметров

    public static final int ERR_CARD_DENIED_AFTER_ONLINE_APROVAL = -34;     // Отказ карты после онлайн-одобрения
    public static final int ERR_CARD_DENIED         = -35;     // Отказ карты

    /**
     * Values are not declared in numeric order. This block sits between -14 and -18, and another
     * block, -44 to -47, is declared at the end. Search the whole class before choosing a value
     * for a new code.
     */
    public static final int ERR_NO_TRANS            = -15;     // Нет транзакций
    public static final int ERR_NO_ORIG_TRANS       = -16;     // Не найдена исходная транзакция
    public static final int ERR_NO_LAST_TRANS       = -17;     // Последней транзакции нет

    public static final int ERR_GET_PARAMETER       = -48;     // Нет параметра
    public static final int ERR_NULL_OBJ            = -49;     // Нулевой объект
    public static final int ERR_EMV_PARAM_CARD      = -50;     // Ошибка EMV-параметров карты
    public static final int ERR_EMV_PARAM_TERMINAL  = -51;     // Ошибка EMV-параметров терминала
    public static final int ERR_EMV_PARAM_TRANSACTION = -52;     // Ошибка EMV-параметров транзакции

    public static final int ERR_PREPROC_EMV         = -53;

    public static final int ERR_TIMEOUT_POLLING     = -54;     // Таймаут поллинга

    public static final int ERR_AMOUNT_CANCEL_SUM   = -55;

    public static final int ERR_NO_TRANS_STATUS     = -56;

    public static final int ERR_UNDEFINED_CODE_EMV  = -57;     // Неопределенный код результата, полученный из ядра EMV

    public static final int ERR_ACCESS_TO_DB        = -58;

    /**
     * RES_NO_TRANS_FOR_SETTL and ERR_NO_TRANS_FOR_SETTL both equal -59. They cannot both be case
     * labels in one switch, and a received value cannot tell which name was meant.
     */
    public static final int RES_NO_TRANS_FOR_SETTL  = -59;
    public static final int ERR_NO_TRANS_FOR_SETTL  = -59;

    public static final int ERR_SA_PSP_OFFLINE      = -60; // Модуль СА не отвечает, сверка не возможна

    public static final int ERR_SETTLEMENT_ON_HOST  = -61;     // Сверка итогов на хосте

    public static final int ERR_LOAD_KEY_HOST       = -62;     // Ошибка загрузки ключа с хоста

    public static final int ERR_GET_CARD_PRODUCT    = -63;     // Ошибка определения продукта карты

    public static final int ERR_NOT_SUPPORT_MAG_VERIFY = -64; // Проверка магнитной карты не поддерживается

    public static final int ERR_INPUT_PIN           = -65;

    public static final int RETRY_INPUT             = -66;     // Нужно повторить ввод

    public static final int ERR_HOST_EXCEPTION      = -67;

    public static final int ERR_BANNED_FALLBACK     = -68;     // Недопустимый переход между типами карт ICC->MAG

    public static final int CARD_CANCEL_REFUND      = -69;     // отмена возврата у карты

    public static final int ERR_AMOUNT_REFUND_SUM   = -70;

    public static final int ERR_PAN_VERIFY          = -71;     // Номер карты запрещен

    public static final int ERR_PRINTER             = -72;

    public static final int ERR_NEED_SETTL          = -73;

    public static final int ERR_PERMISSION          = -74; // Отсутствуют разрешения

    /**
     * No constant here uses -75.
     */
    public static final int ERR_WAIT_CARD          = -76;      // Ошибка ожидания карты

    public static final int ERR_INVALID_PIN         = -77;     // Неверный PIN

    public static final int ERR_ZERO_AMOUNT         = -78;     // Ошибка нулевой суммы

    public static final int ERR_NOT_ENOUGHT_MONEY   = -79;     // Недостаточно средств на счете

    public static final int ERR_OP_NOT_SUPPORT      = -80;     // Операция не поддерживается

    public static final int ERR_TRANSACTION_LIMIT   = -81;     // Превышен лимит транзакции

    public static final int ERR_INVALID_INPUT_DATA  = -82;

    public static final int ERR_PARSE_PARAMETERS    = -83;

    public static final int ERR_FILES_NOT_FOUND     = -84;

    public static final int ERR_INIT_HAL_DEVICE     = -85;

    public static final int ERR_INIT_DB             = -86;

    public static final int ERR_LOAD_PARAMS         = -87;

    public static final int ERR_KLK_NOT_FOUND       = -88;

    public static final int ERR_SECURITY_ALERT      = -89;

    public static final int ERR_INVALID_LICENSE     = -90;

    public static final int ERR_MK_NOT_FOUND = -91;

    public static final int ERR_ATTESTATION_FATAL = -92;

    public static final int ERR_OPERATION_DELAYED = -93;

    public static final int ERR_OPERATION_TOO_MANY_DELAYED = -94;
	// Отказ в проведении платежа при биометрической аутентификации
    public static final int ERR_BIOMETRIC_PAYMENT_DENIAL = -95;
	// Невозможно распознать биометрические данные
    public static final int ERR_BIOMETRIC_DATA_NOT_RECOGNIZE = -96;
    public static final int ERR_NEED_APP_UPDATE = -97;
    public static final int ERR_REGISTRATION_READY_STATUS = -98;

    public static final int ERR_PATCH_LEVEL_NEED_UPDATE = -99;

    /**
     * Ошибка аутентификации пользователя.
     */
    public static final int ERR_USER_AUTHENTICATION = -100;

    public static final int ERR_SENDER_IS_AMBIGUOUS = -101;

    public static final int ERR_MODE_IS_NOT_SUPPORTED = -102;

    public static final int RESUME_INPUT = -103;

    public static final int ERR_OPERATION_NOT_CONFIGURED = -104;

    public static final int ERR_APP_BUSY = -105;

    public static final int ERR_DELAYED_OPERATION_ALREADY_EXIST = -106;


    // Прочие блоки ошибок
    public static final int ERR_NOT_SPEC_POSSESSOR = -44;
    public static final int ERR_NOT_SPEC_PROFILE = -45;
    public static final int ERR_NOT_SPEC_POS_ID = -46;
    public static final int ERR_NOT_SUPPORT_CURRENCY = -47;
}
