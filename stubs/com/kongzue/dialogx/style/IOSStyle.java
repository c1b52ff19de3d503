// Stand-in for DialogX's IOSStyle (not available here): DialogX's own MaterialStyle under this name.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
    public static IOSStyle style() {
        return new IOSStyle();
    }
}
