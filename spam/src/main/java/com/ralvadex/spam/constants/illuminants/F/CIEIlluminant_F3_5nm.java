package com.ralvadex.spam.constants.illuminants.F;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_F3_5nm extends CIEIlluminant {
    /**
     * Relative power of CIE illuminant F3, a standard fluorescent lamp of about 3450 K (CIE 15),
     * 81 entries matching illuminantWavelengths, 380 to 780 nm in 5 nm steps.
     */
    protected static final double[] illuminantValues = {
        0.82, 1.02, 1.26, 1.44, 2.57, 14.36, 2.7, 2.45, 2.73, 3.0, // 380 - 425 nm
        3.28, 31.85, 9.47, 4.02, 4.25, 4.44, 4.59, 4.72, 4.8, 4.86, // 430 - 475 nm
        4.87, 4.85, 4.88, 4.77, 4.67, 4.62, 4.62, 4.73, 4.99, 5.48, // 480 - 525 nm
        6.25, 7.34, 8.78, 23.82, 16.14, 14.59, 16.63, 18.49, 19.95, 23.11, // 530 - 575 nm
        24.69, 21.41, 20.85, 19.93, 18.67, 17.22, 15.65, 14.04, 12.45, 10.95, // 580 - 625 nm
        9.51, 8.27, 7.11, 6.09, 5.22, 4.45, 3.8, 3.23, 2.75, 2.33, // 630 - 675 nm
        1.99, 1.7, 1.55, 1.27, 1.09, 0.96, 0.83, 0.71, 0.62, 0.54, // 680 - 725 nm
        0.49, 0.46, 0.43, 0.39, 0.39, 0.35, 0.38, 0.39, 0.33, 0.28, // 730 - 775 nm
        0.21 // 780 nm
    };

    protected static final double[] illuminantWavelengths = {
        380.0, 385.0, 390.0, 395.0, 400.0, 405.0, 410.0, 415.0, 420.0, 425.0,
        430.0, 435.0, 440.0, 445.0, 450.0, 455.0, 460.0, 465.0, 470.0, 475.0,
        480.0, 485.0, 490.0, 495.0, 500.0, 505.0, 510.0, 515.0, 520.0, 525.0,
        530.0, 535.0, 540.0, 545.0, 550.0, 555.0, 560.0, 565.0, 570.0, 575.0,
        580.0, 585.0, 590.0, 595.0, 600.0, 605.0, 610.0, 615.0, 620.0, 625.0,
        630.0, 635.0, 640.0, 645.0, 650.0, 655.0, 660.0, 665.0, 670.0, 675.0,
        680.0, 685.0, 690.0, 695.0, 700.0, 705.0, 710.0, 715.0, 720.0, 725.0,
        730.0, 735.0, 740.0, 745.0, 750.0, 755.0, 760.0, 765.0, 770.0, 775.0,
        780.0
    };

    /**
     * Constructor 1
     */
    public CIEIlluminant_F3_5nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_F3_5nm.class, "LBL_F3_5nm"),
            BundleReader.getMessage(CIEIlluminant_F3_5nm.class, "TXT_F3_5nm")
        );
    }

}
