package com.veldania.niskaaram;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import c.d.b.d_2;

public final class QiblaActivity extends BaseActivity {
    private final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().a();
        d_2.a(transaction, "fragmentManager.beginTransaction()");
        transaction.a(R.id.framLayout, fragment);
        transaction.a();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quibila;
    }

    @Override
    protected int getMenuItemId() {
        return R.id.ic_compass;
    }

    /**
     * Back always opens HomeActivity and finishes this one, whatever the back stack holds.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showFragment(new QiblaFragment());
    }
}
