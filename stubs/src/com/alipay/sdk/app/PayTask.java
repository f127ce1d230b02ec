// Stand-in for the Alipay SDK's PayTask (billing): no payment is made. pay() answers that the
// user cancelled (status 6001) unless a test's own call, setTestPaid(true), makes it answer paid
// (status 9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** Test hook: whether the following pay() calls answer paid; false (unpaid) by default. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public String pay(String orderInfo) {
        if (testPaid) {
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
