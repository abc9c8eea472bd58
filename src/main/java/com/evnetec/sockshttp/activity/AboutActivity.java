package com.evnetec.sockshttp.activity;

import a0.HtmlHelper;

import a7.BaseActivity;
import a7.ClickListener;
import a7.NoOpClickListener;

import aa.Charsets;
import aa.StringsKt;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import c0.Api28Impl;

import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.material.appbar.MaterialToolbar;
import com.evnetec.sockshttp.R;

import h9.LazyValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import k5.TextStreamsKt;

import n8.Intrinsics;

import q7.ActivityAboutBinding;

import w0.LazyInitializer;

/**
 * Shows the app version and the special-thanks text, and wires the source-code, donate and
 * licenses buttons.
 */
public final class AboutActivity extends BaseActivity {
    public static final int DEFAULT_CODE = 0;
    public final LazyValue bindingLazy;

    public AboutActivity() {
        super(0);
        this.bindingLazy = new LazyValue(new LazyInitializer(3, this));
    }

    @Override
    public final boolean A() {
        this.b().b();
        return true;
    }

    public final ActivityAboutBinding getBinding() {
        return (ActivityAboutBinding) this.bindingLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().root);
        this.B((MaterialToolbar) this.getBinding().appBar.toolbar);
        m3_2 actionBar = this.y();
        if (actionBar != null) {
            actionBar.E(true);
        }

        String versionName;
        int versionCode;

        try {
            PackageInfo pInfo = this.getPackageManager().
                    getPackageInfo(this.getPackageName(), 0);
            versionName = pInfo.versionName;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28 the version code is a long; the cast keeps only the low 32 bits,
                // which is all the format string gets.
                versionCode = (int) Api28Impl.getLongVersionCode(pInfo);
            } else {
                versionCode = pInfo.versionCode;
            }
            // Version lookup uses this app's own package name, so the not-found branch is only a
            // fallback for a lookup failure.
            this.getBinding().versionText.setText(this.getString(R.string.app_version, versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            this.getBinding().versionText.setText("Unknown");
        }
        try {
            final InputStream is = this.getAssets().open("special-thanks.txt");
            Intrinsics.checkNotNullExpressionValue(is, "open(...)");
            // The asset is read whole as UTF-8 text; the 8192 figure is only the buffer size, not
            // a length limit.
            String spText = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(is, Charsets.UTF_8), 8192));
            TextView specialText = this.getBinding().specialThanksText;
            // Plain newlines would collapse when the text is parsed as HTML, so each becomes a
            // line break tag first.
            String str = StringsKt.replace(spText, "\n", "<br/>", false);
            Spanned spanned;
            // Before API 24 only the single-argument Html.fromHtml exists, so the helper is used
            // from N onward.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(str);
                Intrinsics.checkNotNull(spanned);
            } else {
                spanned = HtmlHelper.fromHtml(str);
                Intrinsics.checkNotNull(spanned);
            }
            specialText.setText(spanned);
        } catch (IOException e) {
            // A missing or unreadable asset leaves the section empty instead of failing the
            // screen.
            this.getBinding().specialThanksText.setText("");
        }

        this.getBinding().btnSourceCode.setOnClickListener(new ClickListener(this, 0));

        // The donate button gets a listener that does nothing.
        this.getBinding().btnDonate.setOnClickListener(new NoOpClickListener());

        this.getBinding().btnLicenses.setOnClickListener(new ClickListener(this, 1));
    }
}
