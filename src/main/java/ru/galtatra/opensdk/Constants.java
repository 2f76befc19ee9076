/*
 * Holds the shared vocabulary of the SDK: target package names, intent actions and URIs for the
 * three app families, protocol name strings, integer command codes, and the Bundle keys used to
 * write and read requests and responses. Message classes return these command codes from getType.
 * MessageUtils.generateRequest reads COMMAND_TYPE from an incoming intent and switches on the same
 * codes to pick a request class. Request and response fields travel as Bundle extras keyed by the
 * strings in Req and Resp, so both sides of an exchange must use identical keys.
 */
package ru.galtatra.opensdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {
    /**
     * The variant packages below extend this prefix, except the smrpos and softpos ones, which sit
     * under different roots.
     */
    public final static String PACKAGE_NAME = "ru.galtatra.basefinancialapp";

    public static final String PACKAGE_NAME_CFT = "ru.galtatra.basefinancialapp.cft";
    public static final String PACKAGE_NAME_HYPERCOM = "ru.galtatra.basefinancialapp.hypercom";
    public static final String PACKAGE_NAME_GOLOMT = "ru.galtatra.basefinancialapp.golomt";
    public static final String PACKAGE_NAME_TPTP = "ru.galtatra.basefinancialapp.tptp";
    public static final String PACKAGE_NAME_TIETO = "ru.galtatra.basefinancialapp.tieto";
    public static final String PACKAGE_NAME_SMARTVISTA = "ru.galtatra.basefinancialapp.smartvista";
    public static final String PACKAGE_NAME_OW = "ru.galtatra.basefinancialapp.ow";
    public static final String PACKAGE_NAME_SMRPOS_TPTP = "ru.galtatra.smrpos.tptp";
    public static final String PACKAGE_NAME_SOFTPOS = "ru.galtatra.softposapp";

    public static final String ACTION = "ru.galtatra.basefinancialapp.payment.entry";
    public static final String SOFTPOS_ACTION = "ru.galtatra.softposapp.payment.entry";
    public static final String SMRPOS_ACTION = "ru.galtatra.smrpos.payment.entry";

    /**
     * URI forms of the same entry points, pairing in order with ACTION, SOFTPOS_ACTION and
     * SMRPOS_ACTION.
     */
    public static final String URI = "ru_galtatra://ru.galtatra.basefinancialapp.payment.entry";
    public static final String SOFTPOS_URI = "ru_galtatra://ru.galtatra.softposapp.payment.entry";
    public static final String SMRPOS_URI = "ru_galtatra://ru.galtatra.smrpos.payment.entry";
    public static final int REQUEST_CODE = 100;


    /**
     * SOURCE retention discards the annotation at compile time, so it only marks, for readers and
     * tooling, which values are protocol names; it has no members and enforces nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Protocol {
    }
    public final static int SDK_VERSION_VALUE = 1;


    /**
     * Protocol identifiers are compared as plain strings, so spelling and case must match exactly.
     */
    public final static String PSP = "PSP";
    public final static String TIETO = "TIETO";
    public final static String CFT = "CFT";
    public final static String OPENWAY = "OPENWAY";
    public final static String HYPERCOM = "HYPERCOM";
    public final static String COMPASS = "COMPASS";
    public final static String SMARTVISTA = "SMARTVISTA";
    public final static String GOLOMT = "GOLOMT";
    public final static String SMRPOS_COMPASS = "SMRPOS_COMPASS";
    public final static String SOFTPOS = "SOFTPOS";





    /**
     * Like Protocol, this is a compile-time marker only: any int is accepted where it is applied.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CommandType {
    }

    /**
     * Command codes form two runs, 1 to 9 and 60 to 71. MessageUtils.generateRequest switches on
     * these exact values, and an absent COMMAND_TYPE (read as 0) or any unlisted value yields no
     * request. PRE_AUTH is matched there but also produces null.
     */
    public final static int PRE_AUTH = 1;//предавторизация
    public final static int SALE = 2; //покупка
    public final static int CANCEL = 3; //покупка, отмена
    public final static int REFUND = 4; //покупка, возврат
    /**
     * SETTLE and CLOSE_DAY share a description but are distinct codes, routed to SettleMsg and
     * CloseDayMsg respectively.
     */
    public final static int SETTLE = 5; //закрытие дня
    public final static int CLOSE_DAY = 6; //закрытие дня
    public final static int CANCEL_LAST_TRANSACTION = 7;
    public final static int BALINQ = 8; //Запрос баланса
    public final static int CREDIT = 9; //Зачислить деньги на карту
    public final static int PRINT_TRANS_RSP = 60; //Повтор последнего документа
    public final static int PRINT_TOTAL_RSP = 61;//печать документа закрытия дня
    public final static int CHECK_CONNECT = 62; //Проверка соединения с хостом
    public final static int LOAD_KEYS = 63;//Загрузка открытого ключа
    public final static int SERVICE = 64;
    public final static int LOG_ON = 65;
    public final static int LOG_OFF = 66;
    public final static int KEY_BINDING = 67;
    public final static int UPLOAD_LOGS = 68;
    public final static int SA_UPDATE = 69;
    public final static int INFO_KEYS = 70;
    public final static int PRINT_RECEIPTS = 71;

    /**
     * Top-level extra keys shared by all commands; COMMAND_TYPE is the one generateRequest reads
     * to choose the request class.
     */
    public final static String COMMAND_TYPE = "command_type";
    public final static String SDK_VERSION = "sdk_version";
    public final static String APP_PACKAGE = "app_package";
    public final static String APP_ID = "app_id";

    public final static String KIOSK_MODE = "kiosk_mode";

    /**
     * Request field keys; the private constructor prevents instances of this pure holder.
     */
    public static class Req {
        private Req() {
        }

        public static final String REQ_AMOUNT = "request_amount";
        public static final String REQ_ORIGINAL_AMOUNT = "request_original_amount";
        public static final String REQ_BITMAP_RECEIPTS = "request_bitmap_receipts";
        public static final String REQ_PATH_RECEIPTS = "request_path_receipts";
        public static final String REQ_TEXT_RECEIPTS = "request_text_receipts";

        public static final String REQ_RECEIPT_NO = "request_receipt_no";
        public static final String REQ_AUTH_CODE = "request_auth_code";
        public static final String REQ_FLAG_WITHOUT_CLOSE_DAY = "request_flag_without_close_day";
        /**
         * This key, like the transaction, phone and mail keys, lacks the "request_" prefix, and
         * REQ_ORIGINAL_REF_NO's value is abbreviated, so keys must be referenced by constant
         * rather than rebuilt from a naming pattern.
         */
        public static final String REQ_CURRENCY_CODE = "currency_code";
        public static final String REQ_ORIGINAL_REF_NO = "request_org_ref_no";
        public static final String REQ_ORIGINAL_TRANS_TIME = "request_original_trans_time";
        public static final String REQ_OPER_TYPE = "request_oper_type";
        public static final String REQ_TRANSACTION_ID = "transaction_id";
        public static final String REQ_PRINT_TYPE = "request_print_type";
        public static final String REQ_PHONE_NUMBER = "phone_number";
        public static final String REQ_MAIL_ADDRESS = "mail_address";

        //Service
        public static final String REQ_SERVICE_TYPE = "request_service_type";

        public static final String REQ_SALE_REF_ID = "request_sale_ref_id";
    }


    /**
     * Response field keys, each value prefixed "response_"; some values, such as
     * RSP_CD_CVM_FLAG's, are longer than the constant name suggests, so always use the constant.
     */
    public static class Resp {
        private Resp() {
        }

        public static final String RSP_CODE = "response_code";
        public static final String RSP_MSG = "response_message";
        public static final String RSP_AMOUNT = "response_amount";
        public static final String RSP_TRANSACTION_ID = "response_transaction_id";
        public static final String RSP_REF_NO = "response_ref_no";
        public static final String RSP_MERCHANT_ID = "response_merchant_id";
        public static final String RSP_TERMINAL_ID = "response_terminal_id";
        public static final String RSP_OPER_TYPE = "response_oper_type";
        public static final String RSP_BATCH_NO = "response_batch_no";
        public static final String RSP_TRANS_TIME = "response_trans_time";
        public static final String RSP_CARD_NO = "response_card_no";
        public static final String RSP_CARD_TYPE = "response_card_type";
        public static final String RSP_VOUCHER_NO = "response_voucher_no";
        public static final String RSP_EXP_DATE = "response_exp_date";
        public static final String RSP_AUTH_CODE = "response_auth_code";
        public static final String RSP_TSI = "response_tsi";
        public static final String RSP_TVR = "response_tvr";
        public static final String RSP_HOST_CODE = "response_host_code";
        public static final String RSP_MERCHANT_NAME = "response_merchant_name";
        public static final String RSP_CARDHOLDER_NAME = "response_card_holder_name";
        public static final String RSP_ISSUER_NAME = "response_issuer_name";
        public static final String RSP_PAYMENT_SYSTEM_NAME = "response_payment_system_name";
        public static final String RSP_ACQUIRER_NAME = "response_acquirer_name";
        public static final String RSP_ENTER_PIN_FLAG = "response_enter_pin_flag";
        public static final String RSP_NO_CVM_FLAG = "response_no_cvm_flag";
        public static final String RSP_CD_CVM_FLAG = "response_customer_device_cvm_performed_flag";
        public static final String RSP_SIGNATURE_FLAG = "response_signature_flag";
        public static final String RSP_CH_SIGNATURE = "response_cardholder_signature";
        public static final String RSP_APP_LABEL = "response_app_label";
        public static final String RSP_TRANS_HOST_TIME = "response_trans_host_time";
        public static final String RSP_REPORT_TEXT_DATA = "response_report_text_data";
        public static final String RSP_REPORT_IMG_FILE_PATH = "response_report_img_path";
        public static final String RSP_REPORT_LIST_DATA = "response_report_list_data";
        public static final String RSP_CH_SIGNATURE_PATH = "response_cardholder_signature_path";
        public static final String RSP_AVAILABLE_BALANCE = "response_available_balance";
        public static final String RSP_BALANCES_LIST_DATA = "response_balances_list_data";
    }
}
