// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which the registry does not serve:
// a line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public LinePagerIndicator(Context context) {
        super(context);
    }
}
