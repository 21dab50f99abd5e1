/*
 * Robolectric test of paying from the web page when no app answers the payment scheme. A goToPay
 * link in MainActivity's page starts H5PayDemoActivity for a result. The cashier link opened there
 * must end that screen, and its result, fed back to MainActivity, must reach the page as a
 * payResult call with code 4000.
 */
package com.accenture.jifeng.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Page;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class H5PayDemoActivityTest {
    @Test
    public void payWithoutAlipayAppEndsUnpaidOnThePage() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Page page = new Page(main);
        page.navigate("http://shop.example/order?goToPay=1");
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        H5PayDemoActivity pay = Robolectric.buildActivity(H5PayDemoActivity.class, intent).setup().get();
        Page payPage = new Page(pay);
        assertEquals("http://shop.example/order?goToPay=1", payPage.lastUrl());

        // the shop's page sends the user to Alipay's cashier, which PayTask takes over
        payPage.navigate("https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=x");
        Page.await(20000, pay::isFinishing);
        // Robolectric does not pass results between activities by itself, so the pay screen's code
        // and data are handed to MainActivity explicitly.
        shadowOf(main).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("javascript:payResult ('payResult','4000')", page.lastJs());
    }
}
