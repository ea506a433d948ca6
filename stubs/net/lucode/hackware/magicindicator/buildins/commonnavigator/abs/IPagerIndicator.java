// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which the registry does not serve:
// the mark under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
