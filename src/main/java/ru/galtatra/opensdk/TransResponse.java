/*
 * Holds the data shared by transaction result objects, copies it into and out of an Android Bundle
 * under fixed "response_*" keys, and renders it as text for logging. toBundle and fromBundle each
 * call the superclass first and then handle this class's fields under the same key strings, so the
 * two methods must stay in step: a key changed in only one of them stops that value from surviving
 * a round trip. Subclasses supply checkArgs and getType; UploadLogsMsg.Response returns
 * UPLOAD_LOGS from getType and always accepts its arguments. toLog builds a multi-line report that
 * skips values isAvailable rejects, while toString joins a fixed subset of fields.
 */
package ru.galtatra.opensdk;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Общее базовое представление классов, используемых для приема клиентом результатов транзакций.
 * <p>
 * Внимание! Состав и формат данных в ответах для отдельных транзакций может отличаться!
 */
public abstract class TransResponse extends BaseResponse {

    // Коды типов операций
    public static final int SALE = 0x65;                // 101 - Оплата
    /**
     * The operation codes run consecutively from 0x65 to 0x69 (101 to 105), and
     * getOperationNameDescription maps exactly these five to names.
     */
    public static final int CANCEL = 0x66;              // 102 - Отмена
    public static final int REFUND = 0x67;              // 103 - Возврат
    public static final int BALINQ = 0x68;              // 104 - Запрос баланса карты
    public static final int CREDIT = 0x69;              // 105 - Внесение

    // Коды типов карт
    public static final int UNKNOWN_TYPE = 0x0;         //  0 - Нет типа
    /**
     * Card type codes start at 1, so a zero in cardType means no type has been set.
     */
    public static final int MAG = 0x01;                 //  1 - Магнитная карта
    public static final int ICC = 0x02;                 //  2 - Контактная карта
    public static final int PICC = 0x03;                //  3 - Бесконтактная карта
    public static final int MANUAL = 0x04;              //  4 - Ручной ввод
    /**
     * NO_CARD has the same value, 0, as UNKNOWN_TYPE, so no switch or comparison can tell "no card
     * read" apart from "type unknown"; both get the unknown-type text.
     */
    public static final int NO_CARD = 0x0;              //  0 - Карта не вставлена (карта не считана)

    /**
     * With source retention and no members, this annotation is dropped after compilation and lists
     * no allowed values, so it documents which int a field or parameter holds but enforces
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {
    }

    /**
     * Only subclasses can construct a response; they are expected to fill it either through the
     * setters or through fromBundle.
     */
    protected TransResponse() {
    }

    private String merchantName;            // Название мерчанта
    private String merchantId;          // Идентификатор мерчанта

    private String terminalId;          // Идентификатор терминала

    private String cardNo;              // Номер карты
    private String cardHolderName;
    /**
     * Starts at 0 (UNKNOWN_TYPE) until set or read from a bundle.
     */
    private
    @CardType
    int cardType = UNKNOWN_TYPE; // Тип карты (значения приведены выше)

    /**
     * The default is the card-type constant UNKNOWN_TYPE (0), which is reused to mean "no
     * operation". toLog relies on this and omits the operation line while the value is 0.
     */
    private
    @OperType
    int operType = UNKNOWN_TYPE; // Тип операции

    /**
     * toLog prints the receipt number only when this is above 0, so the default 0 and any negative
     * value are hidden.
     */
    private long voucherNo;             // Номер чека
    /**
     * Whether toLog prints this depends on the response code, not on this value, so a successful
     * response shows "Batch Number: 0" when no batch was set.
     */
    private long batchNo;               // Номер батча

    private String issuerName;          // Наименование эмитента
    private String acquirerName;        // Наименование эквайрера

    private String refNo;               // RRN
    private String transTime;           // DateTime используемый терминалом
    private String transHostTime;       // DateTime сгенерированный хостом
    private String amount;              // Сумма транзакции
    private String authCode;            // Код авторизации
    private String responseHostCode;      // Код ответа хоста

    /**
     * Both signature fields are written to and read from the bundle as raw byte arrays, under the
     * keys response_cardholder_signature and response_cardholder_signature_path.
     */
    private byte[] signatureJbig;
    private byte[] signaturePath;
    /**
     * List fields are held by reference: the setters store the caller's list and the getters hand
     * back that same list, so outside changes to it also change this response.
     */
    private ArrayList<String> reportListData;
    private String reportTextData;
    private ArrayList<String> reportImagePath;

    private String transactionId;
    private String expireDate;
    private String tvr;
    private String tsi;
    private String appLabel;
    private String paymentSystemName;

    private String signatureFlag;
    private String enterPinFlag;
    private String noCvmFlag;
    private String cdCvmPerformedFlag;
    private String availableBalance;
    /**
     * toLog prints each element of this list as a separate "Balance" line.
     */
    private ArrayList<String> balancesListData;

    @Override
    protected Bundle toBundle(Bundle bundle) {
        // The superclass writes its own keys first. The method then fills and returns the same
        // bundle instance it was given, so the caller's bundle is modified in place.
        super.toBundle(bundle);
        bundle.putString("response_merchant_name", merchantName);
        bundle.putString("response_merchant_id", merchantId);
        bundle.putString("response_terminal_id", terminalId);
        bundle.putString("response_card_no", cardNo);
        bundle.putString("response_card_holder_name", cardHolderName);
        // The two type codes are stored as ints, which is why fromBundle reads them back with
        // getIntExtra rather than as strings.
        bundle.putInt("response_card_type", cardType);
        bundle.putInt("response_oper_type", operType);
        // Voucher and batch numbers are stored as longs and must be read back with getLongExtra to
        // match.
        bundle.putLong("response_voucher_no", voucherNo);
        bundle.putLong("response_batch_no", batchNo);
        bundle.putString("response_issuer_name", issuerName);
        bundle.putString("response_acquirer_name", acquirerName);
        bundle.putString("response_ref_no", refNo);
        bundle.putString("response_trans_time", transTime);
        bundle.putString("response_trans_host_time", transHostTime);
        bundle.putString("response_amount", amount);
        bundle.putString("response_auth_code", authCode);
        bundle.putString("response_host_code", responseHostCode);
        bundle.putByteArray("response_cardholder_signature", signatureJbig);
        bundle.putByteArray("response_cardholder_signature_path", signaturePath);
        bundle.putStringArrayList("response_report_list_data", reportListData);
        bundle.putString("response_report_text_data", reportTextData);
        bundle.putStringArrayList("response_report_img_path", reportImagePath);
        bundle.putString("response_transaction_id", transactionId);
        bundle.putString("response_exp_date", expireDate);
        bundle.putString("response_tvr", tvr);
        bundle.putString("response_tsi", tsi);
        bundle.putString("response_app_label", appLabel);
        bundle.putString("response_payment_system_name", paymentSystemName);
        bundle.putString("response_signature_flag", signatureFlag);
        bundle.putString("response_enter_pin_flag", enterPinFlag);
        bundle.putString("response_no_cvm_flag", noCvmFlag);
        bundle.putString("response_customer_device_cvm_performed_flag", cdCvmPerformedFlag);
        bundle.putString("response_available_balance", availableBalance);
        bundle.putStringArrayList("response_balances_list_data", balancesListData);
        return bundle;
    }

    @Override
    protected void fromBundle(Bundle bundle) {
        // The superclass reads its part first. Every key below must be spelled exactly as in
        // toBundle, since it is the only link between the field and its stored value.
        super.fromBundle(bundle);
        merchantName = IntentUtil.getStringExtra(bundle, "response_merchant_name");
        merchantId = IntentUtil.getStringExtra(bundle, "response_merchant_id");
        terminalId = IntentUtil.getStringExtra(bundle, "response_terminal_id");
        cardNo = IntentUtil.getStringExtra(bundle, "response_card_no");
        cardHolderName = IntentUtil.getStringExtra(bundle, "response_card_holder_name");
        cardType = IntentUtil.getIntExtra(bundle, "response_card_type");
        operType = IntentUtil.getIntExtra(bundle, "response_oper_type");
        voucherNo = IntentUtil.getLongExtra(bundle, "response_voucher_no");
        batchNo = IntentUtil.getLongExtra(bundle, "response_batch_no");
        issuerName = IntentUtil.getStringExtra(bundle, "response_issuer_name");
        acquirerName = IntentUtil.getStringExtra(bundle, "response_acquirer_name");
        refNo = IntentUtil.getStringExtra(bundle, "response_ref_no");
        transTime = IntentUtil.getStringExtra(bundle, "response_trans_time");
        transHostTime = IntentUtil.getStringExtra(bundle, "response_trans_host_time");
        amount = IntentUtil.getStringExtra(bundle, "response_amount");
        authCode = IntentUtil.getStringExtra(bundle, "response_auth_code");
        responseHostCode = IntentUtil.getStringExtra(bundle, "response_host_code");
        signatureJbig = IntentUtil.getByteArrayExtra(bundle, "response_cardholder_signature");
        signaturePath = IntentUtil.getByteArrayExtra(bundle, "response_cardholder_signature_path");
        reportListData = IntentUtil.getStringArrayListExtra(bundle, "response_report_list_data");
        reportTextData = IntentUtil.getStringExtra(bundle, "response_report_text_data");
        reportImagePath = IntentUtil.getStringArrayListExtra(bundle, "response_report_img_path");
        transactionId = IntentUtil.getStringExtra(bundle, "response_transaction_id");
        expireDate = IntentUtil.getStringExtra(bundle, "response_exp_date");
        tvr = IntentUtil.getStringExtra(bundle, "response_tvr");
        tsi = IntentUtil.getStringExtra(bundle, "response_tsi");
        appLabel = IntentUtil.getStringExtra(bundle, "response_app_label");
        paymentSystemName = IntentUtil.getStringExtra(bundle, "response_payment_system_name");
        signatureFlag = IntentUtil.getStringExtra(bundle, "response_signature_flag");
        enterPinFlag = IntentUtil.getStringExtra(bundle, "response_enter_pin_flag");
        noCvmFlag = IntentUtil.getStringExtra(bundle, "response_no_cvm_flag");
        cdCvmPerformedFlag = IntentUtil.getStringExtra(bundle, "response_customer_device_cvm_performed_flag");
        availableBalance = IntentUtil.getStringExtra(bundle, "response_available_balance");
        balancesListData = IntentUtil.getStringArrayListExtra(bundle, "response_balances_list_data");
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public
    @OperType
    int getOperType() {
        return operType;
    }

    public void setOperType(@OperType int operType) {
        this.operType = operType;
    }

    public
    @CardType
    int getCardType() {
        return cardType;
    }

    public void setCardType(@CardType int cardType) {
        this.cardType = cardType;
    }

    public long getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(long voucherNo) {
        this.voucherNo = voucherNo;
    }

    public long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(long batchNo) {
        this.batchNo = batchNo;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public String getTransHostTime() {
        return transHostTime;
    }

    public void setTransHostTime(String transHostTime) {
        this.transHostTime = transHostTime;
    }

    /**
     * Сумма операции в виде строки
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Сумма операции в виде строки
     * @param amount
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getResponseHostCode() {
        return responseHostCode;
    }

    public void setResponseHostCode(String responseHostCode) {
        this.responseHostCode = responseHostCode;
    }

    /**
     * Текст отчета (чека)
     */
    public String getReportTextData() {
        return reportTextData;
    }
    public ArrayList<String> getReportListData() {
        return reportListData;
    }

    public void setReportTextData(String reportTextData) {
        this.reportTextData = reportTextData;
    }

    public void setReportListData(ArrayList<String> reportListData) {
        this.reportListData = reportListData;
    }

    /**
     * Пути к изображениям отчета
     */
    public ArrayList<String> getReportImagePath() {
        return reportImagePath;
    }

    public void setReportImagePath(ArrayList<String> reportImagePath) {
        this.reportImagePath = reportImagePath;
    }

    /**
     * Идентификатор транзакции
     */
    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Дата окончания срока действия карты
     */
    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getTvr() {
        return tvr;
    }

    public void setTvr(String tvr) {
        this.tvr = tvr;
    }

    public String getTsi() {
        return tsi;
    }

    public void setTsi(String tsi) {
        this.tsi = tsi;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPaymentSystemName() {
        return paymentSystemName;
    }

    public void setPaymentSystemName(String paymentSystemName) {
        this.paymentSystemName = paymentSystemName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    /**
     * Нужна ли транзакции подпись держателя карты
     */
    public String getSignatureFlag() {
        return signatureFlag;
    }

    public void setSignatureFlag(String signatureFlag) {
        this.signatureFlag = signatureFlag;
    }

    public String getEnterPinFlag() {
        return enterPinFlag;
    }

    public void setEnterPinFlag(String enterPinFlag) {
        this.enterPinFlag = enterPinFlag;
    }

    public String getNoCvmFlag() {
        return noCvmFlag;
    }

    public void setNoCvmFlag(String noCvmFlag) {
        this.noCvmFlag = noCvmFlag;
    }

    public String getCdCvmPerformedFlag() {
        return cdCvmPerformedFlag;
    }

    public void setCdCvmPerformedFlag(String cdCvmPerformedFlag) {
        this.cdCvmPerformedFlag = cdCvmPerformedFlag;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public ArrayList<String> getBalancesListData() {
        return balancesListData;
    }

    public void setBalancesListData(ArrayList<String> balancesListData) {
        this.balancesListData = balancesListData;
    }

    @Override
    public String toString() {
        // Joins the base text and a fixed set of fields with single spaces, in declaration order.
        // Java string concatenation writes an unset field as "null", so a response with only an
        // amount set still shows "null" for every other field in the list. Card type, operation
        // type, EMV data, flags and balances are left out.
        return super.toString() + " "
                + merchantName + " "
                + merchantId + " "
                + terminalId + " "
                + cardNo + " "
                + voucherNo + " "
                + batchNo + " "
                + issuerName + " "
                + acquirerName + " "
                + refNo + " "
                + transTime + " "
                + amount + " "
                + authCode + " "
                + responseHostCode;
    }

    @Override
    public String toLog() {
        // Starts with the superclass log text and then appends "\nLabel: value" lines in a fixed
        // order. Each line appears only when its value passes isAvailable, or, for the operation,
        // type, receipt and batch lines, when the condition before it holds.
        StringBuilder sb = new StringBuilder();

        sb.append(super.toLog());

        // The operation line appears only after an operation type has been set. For example,
        // operType 0x66 produces "Operation: ОТМЕНА".
        if (operType != UNKNOWN_TYPE) {
            sb.append(String.format("\n%s: %s", "Operation", getOperationNameDescription(operType)));  // Имя операции(по коду)
        }
        if (isAvailable(cardNo)) {
            sb.append(String.format("\n%s: %s", "Card Number", cardNo));
        }
        if (isAvailable(expireDate)) {
            sb.append(String.format("\n%s: %s", "Expire Date", expireDate));
        }
        // The card type is logged only for sale, cancel and refund. For these three it is printed
        // even when cardType is still 0, which shows the unknown-type text.
        if (operType == SALE || operType == CANCEL || operType == REFUND) {
            sb.append(String.format("\n%s: %s", "Card Type", getCardTypeDescription(cardType)));  // Описание типа карты(по коду)
        }
        if (isAvailable(paymentSystemName)) {
            sb.append(String.format("\n%s: %s", "Payment System Name", paymentSystemName));
        }
        if (isAvailable(appLabel)) {
            sb.append(String.format("\n%s: %s", "Application Label", appLabel));
        }
        if (isAvailable(amount)) {
            sb.append(String.format("\n%s: %s", "Amount", amount));
        }
        if (isAvailable(refNo)) {
            sb.append(String.format("\n%s: %s", "RRN", refNo));
        }
        if (isAvailable(authCode)) {
            sb.append(String.format("\n%s : %s", "Auth Code", authCode));
        }
        if (isAvailable(responseHostCode)) {
            sb.append(String.format("\n%s : %s", "Response Host Code", responseHostCode));
        }
        if (isAvailable(transTime)) {
            sb.append(String.format("\n%s: %s", "Transaction Time", transTime));
        }
        if (isAvailable(transHostTime)) {
            sb.append(String.format("\n%s: %s", "Transaction Host Time", transHostTime));
        }
        // The receipt number is formatted with %d, and only positive values are printed.
        if (voucherNo > 0) {
            sb.append(String.format("\n%s: %d", "Receipt Number", voucherNo));
        }
        // A response code of 0, the same value as TransResult.SUCC, triggers the batch number line
        // whatever batchNo holds.
        if (getRspCode() == 0) {
            sb.append(String.format("\n%s: %d", "Batch Number", batchNo));
        }
        // The receipt text goes on its own line after a "Receipt:" header, so multi-line receipt
        // text keeps its own layout in the log.
        if (isAvailable(reportTextData)) {
            sb.append(String.format("\n%s:\n%s", "Receipt", reportTextData));
        }
        if (isAvailable(merchantName)) {
            sb.append(String.format("\n%s: %s", "Merchant Name", merchantName));
        }
        if (isAvailable(merchantId)) {
            sb.append(String.format("\n%s: %s", "Merchant Id", merchantId));
        }
        if (isAvailable(terminalId)) {
            sb.append(String.format("\n%s: %s", "Terminal Id", terminalId));
        }
        if (isAvailable(issuerName)) {
            sb.append(String.format("\n%s: %s", "Issuer Name", issuerName));
        }
        if (isAvailable(acquirerName)) {
            sb.append(String.format("\n%s: %s", "Acquirer Name", acquirerName));
        }
        if (isAvailable(transactionId)) {
            sb.append(String.format("\n%s: %s", "Transaction Id", transactionId));
        }
        if (isAvailable(tvr)) {
            sb.append(String.format("\n%s: %s", "TVR", tvr));
        }
        if (isAvailable(tsi)) {
            sb.append(String.format("\n%s: %s", "TSI", tsi));
        }
        if (isAvailable(signatureFlag)) {
            sb.append(String.format("\n%s: %s", "Signature Flag", signatureFlag));
        }
        if (isAvailable(enterPinFlag)) {
            sb.append(String.format("\n%s: %s", "Enter Pin Flag", enterPinFlag));
        }
        if (isAvailable(noCvmFlag)) {
            sb.append(String.format("\n%s: %s", "NoCvm Flag", noCvmFlag));
        }
        if (isAvailable(cdCvmPerformedFlag)) {
            sb.append(String.format("\n%s: %s", "CD Cvm Performed Flag", cdCvmPerformedFlag));
        }
        if (isAvailable(availableBalance)) {
            sb.append(String.format("\n%s: %s", "Available Balance", availableBalance));
        }
        // The whole list goes through isAvailable first; when it passes, each element is printed
        // separately. For example, a list holding "100.00" and "50.00" gives two "Balance:" lines
        // in list order.
        if (isAvailable(balancesListData)) {
            for (String balance : balancesListData) {
                sb.append(String.format("\n%s: %s", "Balance", balance));
            }
        }

        return sb.toString();
    }

    /**
     * 0 and any value other than MAG, ICC, PICC and MANUAL fall to the unknown text.
     */
    private String getCardTypeDescription(int cardType) {
        String typeString;
        // Only the four card-entry codes 1 to 4 have their own text. NO_CARD and UNKNOWN_TYPE are
        // both 0, so they land in the default branch together with any other number.
        switch (cardType) {
            case MAG:
                typeString = "Карта с магнитной полосой";
                break;
            case ICC:
                typeString = "Чиповая карта";
                break;
            case PICC:
                typeString = "Бесконтактная карта";
                break;
            case MANUAL:
                typeString = "Ручной ввод";
                break;
            default:
                typeString = "НЕИЗВЕСТНЫЙ ТИП КАРТЫ";
                break;
        }
        return typeString;
    }

    /**
     * Maps the five operation codes 101 to 105 to Russian names. toLog calls this only when
     * operType is not 0, so the default branch is reached for other codes, for example 0x6A (106),
     * which is logged as "НЕИЗВЕСТНАЯ ОПЕРАЦИЯ".
     */
    private String getOperationNameDescription(int operType) {
        switch (operType) {
            case SALE:
                return "ОПЛАТА";
            case CANCEL:
                return "ОТМЕНА";
            case REFUND:
                return "ВОЗВРАТ";
            case BALINQ:
                return "БАЛАНС";
            case CREDIT:
                return "ВНЕСЕНИЕ";
            default:
                return "НЕИЗВЕСТНАЯ ОПЕРАЦИЯ";
        }
    }

    /**
     * Метод проверки корректности данных в ответе. Все наследники класса должны его переопределить.
     * @return true, если данные ответа корректны и false в противном случае.
     */
    @Override
    abstract boolean checkArgs();

    /**
     * Метод, возвращающий тип данного ответа.
     * @return Тип данного ответа.
     */
    @Override
    abstract int getType();

}
