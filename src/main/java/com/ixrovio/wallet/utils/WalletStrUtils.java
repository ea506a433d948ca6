/*
 * String helpers for wallet figures: formatNumber groups a numeric string in thousands and uses
 * isBlank to return an empty string for null or whitespace input.
 */
package com.ixrovio.wallet.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

public class WalletStrUtils {

  /**
   * 以数字位单位来格式化数字串
   */
  public static String formatNumber(String string) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{string}, null, true, 2356, 2);
    if (result.isSupported) {
      return (String) result.result;
    }
    AppMethodBeat.i(41716);
    String res = "";
    if (isBlank(string)) {
      AppMethodBeat.o(41716);
      return res;
    }

    // Parsing and formatting both use the default locale. Under a US locale, "1234567" becomes
    // "1,234,567" and "1234.5" becomes "1,234", because the pattern has no fraction digits and
    // rounds half to even.
    NumberFormat nf = NumberFormat.getInstance();
    Number number = null;
    try {
      number = nf.parse(string);
      DecimalFormat df = new DecimalFormat("#,###");
      res = df.format(number);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    AppMethodBeat.o(41716);
    return res;
  }

  public static boolean isBlank(String string) {
    PatchResult result = PatchDispatcher.dispatch(new Object[]{string}, null, true, 2356, 1);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    AppMethodBeat.i(41715);
    boolean res = string == null || string.trim().length() == 0;
    AppMethodBeat.o(41715);
    return res;
  }
}
