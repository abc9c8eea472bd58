/*
 * Shows the about screen. onCreate sets the layout from the lazily built binding and fills in the
 * installed version. It then renders the bundled special-thanks text as HTML and attaches click
 * listeners to the source-code, donate and licenses buttons. Every view access goes through
 * getBinding, so the binding is built once and reused.
 */
package com.evnetec.sockshttp.activity;

import androidx.core.text.HtmlCompat;

import a7.BaseActivity;
import a7.ClickListener;
import a7.NoOpClickListener;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import androidx.appcompat.app.ActionBar;
import com.evnetec.sockshttp.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import q7.ActivityAboutBinding;

import w0.LazyInitializer;

public final class AboutActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public final Lazy bindingLazy;

    public AboutActivity() {
        super(0);
        this.bindingLazy = LazyKt.lazy(new LazyInitializer(3, this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow through the back dispatcher so it acts like a system back
        // press; returning true marks the event handled.
        this.getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public final ActivityAboutBinding getBinding() {
        return (ActivityAboutBinding) this.bindingLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to become the content view before its toolbar is installed as the action
        // bar.
        this.setContentView(this.getBinding().root);
        this.setSupportActionBar(this.getBinding().appBar.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        String versionName;
        int versionCode;

        try {
            PackageInfo pInfo = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0);
            versionName = pInfo.versionName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the long version code is read and narrowed to int by the cast.
                versionCode = (int) PackageInfoCompat.getLongVersionCode(pInfo);
            } else {
                versionCode = pInfo.versionCode;
            }
            // The version name and code are passed as format arguments to the string resource; if
            // the package lookup throws, the text reads "Unknown" instead.
            this.getBinding().versionText.setText(this.getString(R.string.app_version, versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            this.getBinding().versionText.setText("Unknown");
        }
        try (final InputStream is = this.getAssets().open("special-thanks.txt")) {
            Intrinsics.checkNotNullExpressionValue(is, "open(...)");
            // The whole asset is read as UTF-8 into one string, and try-with-resources closes the
            // stream even when reading throws.
            String spText = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(is, Charsets.UTF_8), 8192));
            TextView specialText = this.getBinding().specialThanksText;
            // HTML parsing treats plain newlines as spaces, so each one becomes <br/>; for
            // example, "line1\nline2" then renders on two lines.
            String str = StringsKt.replace(spText, "\n", "<br/>", false);
            Spanned spanned;
            // Below API 24 the one-argument Html.fromHtml is used; newer devices go through
            // HtmlCompat in legacy mode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(str);
                Intrinsics.checkNotNull(spanned);
            } else {
                spanned = HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY);
                Intrinsics.checkNotNull(spanned);
            }
            specialText.setText(spanned);
        } catch (IOException e) {
            // A missing or unreadable asset leaves the section empty instead of failing the
            // screen.
            this.getBinding().specialThanksText.setText("");
        }

        this.getBinding().btnSourceCode.setOnClickListener(new ClickListener(this, 0));

        this.getBinding().btnDonate.setOnClickListener(new NoOpClickListener());

        this.getBinding().btnLicenses.setOnClickListener(new ClickListener(this, 1));
    }
}
