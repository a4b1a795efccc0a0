/*
 * One-method contract for injecting a HolidayModeBottomSheetFragment.
 */
package app.stabilizer;

import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment;

public interface HolidayModeSheetInjector {

    void inject(HolidayModeBottomSheetFragment fragment);
}
