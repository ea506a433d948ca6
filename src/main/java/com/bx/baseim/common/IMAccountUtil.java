/*
 * Keeps a fixed list of account id strings and checks whether a string is in it. getAccountIds
 * hands out a copy of the array, while isAccountId scans the shared array directly with exact,
 * case-sensitive matching. Each method calls AppMethodBeat.i on entry and AppMethodBeat.o with the
 * same id before every return.
 */
package com.bx.baseim.common;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class IMAccountUtil {
    /**
     * Entries come in two shapes, long hex-like strings and prefix_number strings, but isAccountId
     * treats them all the same and compares by plain equality.
     */
    public static final String[] ACCOUNT_IDS = new String[]{
            "0c52ff000ec3d11a4ab0afaaf6e48f17",
            "9a18aff91a38b421829fcfb0a1de081c",
            "110_110000015",
            "110_110000007",
            "230_230000002",
            "230_230000001",
            "3f64f47cb3bbb431a71c038f71f49d1e",
            "5616c87f69d52acc386b4d0354132c38",
            "5616c87f69d52acc386b4d0354132c37",
            "230_230000003",
            "110_110000005",
            "110_110000006",
            "2eacb717335d4be99833d692229c0d49",
            "110_110000002",
            "110_110000003",
            "110_110000001",
            "110_110000016",
    };

    /**
     * get account ids
     */
    public static String[] getAccountIds() {
        AppMethodBeat.i(27835);
        // The clone is a new top-level array, so writing into the returned array leaves
        // ACCOUNT_IDS unchanged.
        String[] temp = ACCOUNT_IDS.clone();
        AppMethodBeat.o(27835);
        return temp;
    }


    /**
     * is account id
     */
    public static boolean isAccountId(String accountId) {
        AppMethodBeat.i(27836);
        // Null and empty input both return false without scanning the list.
        if (TextUtils.isEmpty(accountId)) {
            AppMethodBeat.o(27836);
            return false;
        }
        String[] accounts = ACCOUNT_IDS;
        for (String tempAccountId : accounts) {
            // Returns on the first match, so a duplicate entry would not change the result.
            if (tempAccountId.equals(accountId)) {
                AppMethodBeat.o(27836);
                return true;
            }
        }
        AppMethodBeat.o(27836);
        return false;
    }
}
