/*
 * Builds a fresh tab fragment for a given position from one of two fixed tab sets: eight order
 * tabs at positions 0 to 7 and four intent-order tabs at positions 0 to 3. Every call constructs a
 * new instance, so nothing is cached or shared between calls. A position outside a set's range
 * matches no case and yields null.
 */
package com.alnedor.android.baobao.tabpag;

import android.support.v4.app.Fragment;

import com.alnedor.android.baobao.tabpag.fragment.AllIntentOrderFragment;
import com.alnedor.android.baobao.tabpag.fragment.AllOrdersFragment;
import com.alnedor.android.baobao.tabpag.fragment.CancelFragment;
import com.alnedor.android.baobao.tabpag.fragment.CancledIntentOrderFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiFaFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiFuFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiShengFragment;
import com.alnedor.android.baobao.tabpag.fragment.DaiShouFragment;
import com.alnedor.android.baobao.tabpag.fragment.NeedConfirmIntentOrderFragment;
import com.alnedor.android.baobao.tabpag.fragment.PassedIntentOrderFragment;
import com.alnedor.android.baobao.tabpag.fragment.SuccessFragment;
import com.alnedor.android.baobao.tabpag.fragment.TuiHuanFragment;

public class TabFragmentFactory {
    /**
     * Position must be 0 to 7; for example 3 gives a DaiShouFragment and 7 a CancelFragment. Any
     * other value, such as 8 or -1, falls through the switch and returns null, so the number of
     * order tabs using this must stay at eight.
     */
    public static Fragment createOrderFragment(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new AllOrdersFragment();
                break;
            case 1:
                fragment = new DaiFuFragment();
                break;
            case 2:
                fragment = new DaiFaFragment();
                break;
            case 3:
                fragment = new DaiShouFragment();
                break;
            case 4:
                fragment = new DaiShengFragment();
                break;
            case 5:
                fragment = new TuiHuanFragment();
                break;
            case 6:
                fragment = new SuccessFragment();
                break;
            case 7:
                fragment = new CancelFragment();
                break;
        }

        return fragment;

    }

    /**
     * Position must be 0 to 3; for example 0 gives an AllIntentOrderFragment, while 4 or a
     * negative value returns null.
     */
    public static Fragment createIntentOrderFragment(int position) {
        Fragment fragment = null;

        switch (position){
            case 0:
                fragment = new AllIntentOrderFragment();
                break;
            case 1:
                fragment = new NeedConfirmIntentOrderFragment();
                break;
            case 2:
                fragment = new PassedIntentOrderFragment();
                break;
            case 3:
                fragment = new CancledIntentOrderFragment();
                break;
        }

        return fragment;
    }
}
