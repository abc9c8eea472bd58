/*
 * Shows the bundled third-party license text on its own screen. onCreate installs the toolbar with
 * an up arrow, shows a fixed last-update date formatted for the current locale, and renders the
 * licenses asset as HTML. It extends AppCompatActivity directly, unlike the other screens, which
 * share BaseActivity.
 */
package com.evnetec.sockshttp.activity;

import androidx.core.text.HtmlCompat;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.evnetec.sockshttp.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Calendar;

import kotlin.io.TextStreamsKt;

import kotlin.jvm.internal.Intrinsics;

import q7.ActivityLicensesBinding;

import w0.LazyInitializer;

public final class LicensesActivity extends AppCompatActivity {
    public final Lazy binding;

    public LicensesActivity() {
        // The binding is built on the first getValue and returned by every later call.
        binding = LazyKt.lazy(new LazyInitializer(6, this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(((ActivityLicensesBinding) binding.getValue()).root);
        this.setSupportActionBar(((ActivityLicensesBinding) binding.getValue()).toolbarLayout.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        final Calendar cl = Calendar.getInstance();
        // Calendar months are zero-based, and the time-of-day fields keep their current values,
        // which the date-only format ignores.
        cl.set(2022, 0, 21);
        final DateFormat df = DateFormat.getDateInstance();
        Intrinsics.checkNotNullExpressionValue(df, "getDateInstance(...)");
        ((ActivityLicensesBinding) binding.getValue()).lastUpdateText.setText(getString(R.string.licenses_last_update, df.format(cl.getTime())));

        try (final InputStream is = this.getAssets().open("thirdy-parties-licenses.txt")) {
            Intrinsics.checkNotNullExpressionValue(is, "open(...)");
            // The whole asset is read as UTF-8, and try-with-resources closes the stream on every
            // path, including a failed read.
            String licText = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(is, Charsets.UTF_8), 8192));
            final TextView licensesView = ((ActivityLicensesBinding) binding.getValue()).licensesText;
            // Newlines become <br/>, because HTML parsing would otherwise fold them into spaces
            // and run the license text together.
            final String htmlText = StringsKt.replace(licText, "\n", "<br/>", false);
            Spanned spanned;
            // Below API 24 the one-argument Html.fromHtml is used; newer devices go through
            // HtmlCompat in legacy mode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                spanned = Html.fromHtml(htmlText);
                Intrinsics.checkNotNull(spanned);
            } else {
                spanned = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_LEGACY);
                Intrinsics.checkNotNull(spanned);
            }
            // If the asset is missing or cannot be read, the catch below blanks the text view
            // instead of letting the exception escape onCreate.
            licensesView.setText(spanned);
        } catch (IOException e) {
            ((ActivityLicensesBinding) binding.getValue()).licensesText.setText("");
        }

    }
}
