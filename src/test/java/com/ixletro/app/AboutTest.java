/*
 * Opens the About screen under Robolectric, checks the shown version, and clicks rate, share and
 * e-mail in turn, reading each intent the activity started. It then turns on activity checking so
 * the e-mail click finds no handler, and confirms that the dialog's positive button copies the
 * address.
 */
package com.ixletro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixletro.app.password.R;
import com.ixletro.app.password.ui.base.AboutActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import keystore.AndroidKeyStoreProvider;

/** About (J21): the version, and rate, share and e-mail feedback starting their intents. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @BeforeClass
    public static void keystore() {
        // Runs once before the class's tests, so the provider is registered before the activity is
        // built.
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void showsTheVersionAndStartsRateShareAndFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs posted main-thread work so the screen is filled in before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());

        // without the store app, the store's web page
        about.findViewById(R.id.btnRate).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is checked on its
        // own intent.
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().endsWith("details?id=" + app.getPackageName()));
        // with only a browser for it, the page opens there, not in the absent store app
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Registers a resolver for this exact intent; the second click must then leave the package
        // unset rather than point it at a store app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(rate, browser);
        about.findViewById(R.id.btnRate).performClick();
        assertNull(shadowOf(about).getNextStartedActivity().getPackage());

        about.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the same store link as its text.
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));

        about.findViewById(R.id.btnEmail).performClick();
        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // with no mail app, the address can be copied instead
        shadowOf(app).checkActivities(true);
        about.findViewById(R.id.btnEmail).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the scheme-specific part of the earlier mailto Uri, that is,
        // the address.
        assertEquals(mail.getData().getSchemeSpecificPart(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
