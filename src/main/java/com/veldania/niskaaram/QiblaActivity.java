/*
 * Screen that places a QiblaFragment in its frame layout and sends back navigation to
 * HomeActivity.
 */
package com.veldania.niskaaram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

public final class QiblaActivity extends BaseActivity {
    private final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "fragmentManager.beginTransaction()");
        transaction.replace(R.id.framLayout, fragment);
        // commit schedules the replace to run on the main thread rather than executing it at once.
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quibila;
    }

    @Override
    protected int getMenuItemId() {
        return R.id.ic_compass;
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity and finish removes this screen instead of the default back
        // behaviour.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs on every onCreate, replacing whatever fragment the frame holds.
        showFragment(new QiblaFragment());
    }
}
