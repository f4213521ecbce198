/*
 * Converts a dp length to whole pixels with the density of the given Context's display.
 */
package com.example.driver.driverclient.util;

import android.content.Context;

public class DipAndPx {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Worked case: 5 dp at density 1.5 is 7.5, plus 0.5 gives 8.0, which the cast truncates to
        // 8.
        return (int) (dp * density + 0.5f);
    }
}
