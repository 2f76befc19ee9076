package ru.galtatra.opensdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One credit, both sides of it:
 * mvn -q test -Dtest=OpenSdkExample -Damount=AMOUNT -Dcurrency=CODE -Dcode=RESULT_CODE -Dpackage=PACKAGE
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSdkExample {
    @Test
    public void run() {
        // The calling app fills the request and puts it into the intent for the payment app.
        CreditMsg.Request request = new CreditMsg.Request();
        request.setAmount(Long.parseLong(System.getProperty("amount", "10000")));
        request.setCurrencyCode(System.getProperty("currency", "643"));
        Intent toPaymentApp = new Intent(Constants.ACTION);
        toPaymentApp.putExtras(MessageUtils.toBundle(request, new Bundle()));
        System.out.println("The calling app sends:\n" + request.toLog());

        // The payment app reads the request back and answers.
        CreditMsg.Request received = (CreditMsg.Request) MessageUtils.generateRequest(toPaymentApp);
        System.out.println("\nThe payment app reads:\n" + received.toLog());
        CreditMsg.Response response = new CreditMsg.Response();
        response.setRspCode(Integer.parseInt(System.getProperty("code", String.valueOf(TransResult.SUCC))));
        response.setOperType(TransResponse.CREDIT);
        response.setAmount(String.valueOf(received.getAmount()));
        Intent toCallingApp = new Intent();
        toCallingApp.putExtras(MessageUtils.toBundle(response, new Bundle()));

        // The calling app reads the answer.
        CreditMsg.Response answer = new CreditMsg.Response();
        MessageUtils.fromBundle(answer, toCallingApp.getExtras());
        System.out.println("\nThe calling app reads:\n" + answer.toLog());

        // Which payment app is installed.
        Context context = RuntimeEnvironment.getApplication();
        if (System.getProperty("package") != null) {
            PackageInfo paymentApp = new PackageInfo();
            paymentApp.packageName = System.getProperty("package");
            shadowOf(context.getPackageManager()).installPackage(paymentApp);
        }
        PackageInfo installed = IntentUtil.getBaseAppInstalledPackageInfo(context);
        System.out.println("\nPayment app installed: " + IntentUtil.isBaseAppInstalled(context)
                + "\nIts name: " + IntentUtil.getBaseAppInstalledName(context)
                + "\nIts package info: " + (installed == null ? null : installed.packageName));
    }
}
