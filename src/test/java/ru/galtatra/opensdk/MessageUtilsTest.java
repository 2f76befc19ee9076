/*
 * Checks the SDK's message layer under Robolectric. Requests and responses go through toBundle and
 * come back through generateRequest or fromBundle with their fields intact, and generateRequest
 * picks the class from the command code alone. Other checks cover toLog leaving out unset fields
 * and gating some response lines on operation and result. The rest cover which installed payment
 * app is found first, and the IntentUtil bundle readers falling back to their defaults.
 */
package ru.galtatra.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {

    /** As the payment app gets it: the request in an intent's extras. */
    private static BaseRequest send(BaseRequest request) {
        // generateRequest sees only the intent's extras, so the class it builds depends on the
        // command type toBundle wrote into the bundle.
        Intent intent = new Intent(Constants.ACTION);
        intent.putExtras(MessageUtils.toBundle(request, new Bundle()));
        return MessageUtils.generateRequest(intent);
    }

    @Test
    public void aRequestReachesThePaymentAppAsTheSameClassWithItsFields() {
        RefundMsg.Request refund = new RefundMsg.Request();
        refund.setAmount(150000);
        refund.setCurrencyCode("398");
        refund.setPhoneNumber("+77010000000");
        refund.setOriginalRefNo("123456789012");
        refund.setOriginalTransTime("20261217120000");

        RefundMsg.Request received = (RefundMsg.Request) send(refund);

        // Comparing toString covers every field at once; the getters below pin a few values
        // directly as well.
        assertEquals(refund.toString(), received.toString());
        assertEquals(150000, received.getAmount());
        assertEquals("123456789012", received.getOriginalRefNo());
        // getType reads the type from the rebuilt object, not from the bundle.
        assertEquals(Constants.REFUND, MessageUtils.getType(received));
        // A refund with amount, currency, phone, original reference and original time set passes
        // checkArgs.
        assertTrue(MessageUtils.checkArgs(received));

        CancelMsg.Request cancel = new CancelMsg.Request();
        cancel.setReceiptNo(42);
        SettleMsg.Request settle = new SettleMsg.Request();
        settle.setWithoutCloseDay(true);
        ServiceMsg.Request service = new ServiceMsg.Request();
        service.setServiceType("diagnostics");
        BalinqMsg.Request balance = new BalinqMsg.Request();
        balance.setCurrencyCode("643");
        PrintMsg.Request print = new PrintMsg.Request();
        print.setTextReceipts(new ArrayList<>(Arrays.asList("line 1", "line 2")));
        // Each remaining kind gets one field set, covering int, boolean, string and list fields on
        // the round trip.
        for (BaseRequest request : new BaseRequest[]{cancel, settle, service, balance, print}) {
            assertEquals(request.toString(), send(request).toString());
        }
    }

    @Test
    public void aResponseComesBackWithItsResultCodeAndMessage() {
        CreditMsg.Response response = new CreditMsg.Response();
        // A rejection code rather than success shows that the code and message travel back as set.
        response.setRspCode(TransResult.ERR_HOST_REJECT);
        response.setRspMsg("Declined");
        response.setAmount("150000");
        response.setBalancesListData(new ArrayList<>(Arrays.asList("KZT 10", "USD 2")));
        Bundle bundle = MessageUtils.toBundle(response, new Bundle());

        CreditMsg.Response received = new CreditMsg.Response();
        MessageUtils.fromBundle(received, bundle);

        // The bundle carries the command type, here CREDIT, which is what a receiver uses to
        // choose the class.
        assertEquals(Constants.CREDIT, bundle.getInt(Constants.COMMAND_TYPE));
        assertEquals(TransResult.ERR_HOST_REJECT, received.getRspCode());
        assertEquals("Declined", received.getRspMsg());
        assertEquals(response.toString(), received.toString());
        // toLog must match too, since it formats fields differently from toString.
        assertEquals(response.toLog(), received.toLog());
        assertEquals(Arrays.asList("KZT 10", "USD 2"), received.getBalancesListData());
    }

    @Test
    public void generateRequestBuildsTheClassOfEachCommandCode() {
        // LinkedHashMap keeps insertion order, so codes are checked in the listed order and the
        // first mismatch stops the test.
        Map<Integer, Class<?>> classes = new LinkedHashMap<>();
        classes.put(Constants.SALE, SaleMsg.Request.class);
        classes.put(Constants.CANCEL, CancelMsg.Request.class);
        classes.put(Constants.REFUND, RefundMsg.Request.class);
        classes.put(Constants.SETTLE, SettleMsg.Request.class);
        classes.put(Constants.CLOSE_DAY, CloseDayMsg.Request.class);
        classes.put(Constants.CANCEL_LAST_TRANSACTION, CancelLastTransactionMsg.Request.class);
        classes.put(Constants.BALINQ, BalinqMsg.Request.class);
        classes.put(Constants.CREDIT, CreditMsg.Request.class);
        classes.put(Constants.PRINT_TRANS_RSP, PrintTransMsg.Request.class);
        classes.put(Constants.PRINT_TOTAL_RSP, PrintTotalMsg.Request.class);
        classes.put(Constants.CHECK_CONNECT, CheckConnectMsg.Request.class);
        classes.put(Constants.LOAD_KEYS, LoadKeyMsg.Request.class);
        classes.put(Constants.SERVICE, ServiceMsg.Request.class);
        classes.put(Constants.LOG_ON, LogOn.Request.class);
        classes.put(Constants.LOG_OFF, LogOff.Request.class);
        classes.put(Constants.KEY_BINDING, KeyBindingMsg.Request.class);
        classes.put(Constants.UPLOAD_LOGS, UploadLogsMsg.Request.class);
        classes.put(Constants.SA_UPDATE, SaUpdateMsg.Request.class);
        classes.put(Constants.INFO_KEYS, KeysInfoMsg.Request.class);
        classes.put(Constants.PRINT_RECEIPTS, PrintMsg.Request.class);

        for (Map.Entry<Integer, Class<?>> entry : classes.entrySet()) {
            BaseRequest request = MessageUtils.generateRequest(
                    new Intent().putExtra(Constants.COMMAND_TYPE, entry.getKey()));
            assertEquals(entry.getValue(), request.getClass());
            // getType must map each built class back to the code it was built from.
            assertEquals((int) entry.getKey(), MessageUtils.getType(request));
        }
        // No command type, PRE_AUTH and the unlisted code 99 all give null: PRE_AUTH is a defined
        // code that gets no request class here.
        assertNull(MessageUtils.generateRequest(new Intent()));
        assertNull(MessageUtils.generateRequest(new Intent().putExtra(Constants.COMMAND_TYPE, Constants.PRE_AUTH)));
        assertNull(MessageUtils.generateRequest(new Intent().putExtra(Constants.COMMAND_TYPE, 99)));
    }

    @Test
    public void toLogLeavesOutAbsentFields() {
        CreditMsg.Request credit = new CreditMsg.Request();
        credit.setAmount(500);
        credit.setMailAddress("a@b.kz");
        // Only the two fields that were set appear, each as a label and value on its own line,
        // followed by the command type and SDK version lines.
        assertEquals("Amount: 500\nMail Address: a@b.kz\nCommand Type: 9\nSDK Version: 1", credit.toLog());

        PrintMsg.Request print = new PrintMsg.Request();
        print.setPathReceipts(new ArrayList<>(Arrays.asList("/sdcard/r.png")));
        // The print log begins with an empty line, and its list field appears under the field name
        // pathReceipts in list form.
        assertEquals("\npathReceipts: [/sdcard/r.png]\nCommand Type: 71\nSDK Version: 1", print.toLog());
    }

    @Test
    public void responseLogsShowTheCardTypeForSalesAndTheBatchForSuccessOnly() {
        CreditMsg.Response response = new CreditMsg.Response();
        response.setOperType(TransResponse.REFUND);
        response.setBatchNo(7);
        // With the result code left at its default, a REFUND log carries the card type line,
        // showing the unknown-card label since no card type was set, and the batch line.
        assertTrue(response.toLog().contains("\nCard Type: НЕИЗВЕСТНЫЙ ТИП КАРТЫ"));
        assertTrue(response.toLog().contains("\nBatch Number: 7"));

        response.setOperType(TransResponse.BALINQ);
        response.setRspCode(TransResult.ERR_TIMEOUT);
        // Switching to BALINQ with a timeout code removes both lines.
        assertFalse(response.toLog().contains("Card Type"));
        assertFalse(response.toLog().contains("Batch Number"));
    }

    @Test
    public void theFirstInstalledPaymentAppInProtocolOrderIsFound() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application has neither payment app installed, so all three lookups report
        // nothing.
        assertFalse(IntentUtil.isBaseAppInstalled(context));
        assertNull(IntentUtil.getBaseAppInstalledName(context));
        assertNull(IntentUtil.getBaseAppInstalledPackageInfo(context));

        // SOFTPOS is installed first and found; once OW is added, SOFTPOS is still installed yet
        // OW is reported, so OW comes ahead of SOFTPOS in the lookup.
        for (String name : new String[]{Constants.PACKAGE_NAME_SOFTPOS, Constants.PACKAGE_NAME_OW}) {
            PackageInfo paymentApp = new PackageInfo();
            paymentApp.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(paymentApp);
            assertTrue(IntentUtil.isBaseAppInstalled(context));
            assertEquals(name, IntentUtil.getBaseAppInstalledName(context));
            assertEquals(name, IntentUtil.getBaseAppInstalledPackageInfo(context).packageName);
        }
    }

    @Test
    public void bundleReadersGiveTheirDefaultsForANullBundleOrAFailedRead() {
        Bundle wrongTypes = new Bundle();
        wrongTypes.putString("key", "text");
        // A null bundle and a bundle holding a String under the key give the same defaults: -1 for
        // int and long, false for boolean, null for arrays and lists.
        for (Bundle bundle : new Bundle[]{null, wrongTypes}) {
            assertEquals(-1, IntentUtil.getIntExtra(bundle, "key"));
            assertEquals(-1L, IntentUtil.getLongExtra(bundle, "key"));
            assertFalse(IntentUtil.getBooleanExtra(bundle, "key"));
            assertNull(IntentUtil.getByteArrayExtra(bundle, "key"));
            assertNull(IntentUtil.getStringArrayListExtra(bundle, "key"));
            assertNull(IntentUtil.getParcelableArrayListExtra(bundle, "key"));
        }
        // getStringExtra is checked only with null, since wrongTypes holds a real String under the
        // key and would read it back.
        assertNull(IntentUtil.getStringExtra(null, "key"));
    }
}
