package com.ralvadex.spam.constants.illuminants.F;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_F4_5nm extends CIEIlluminant {
    /**
     * Relative power of CIE illuminant F4, a standard (warm white) fluorescent lamp of about 2940 K (CIE 15),
     * 81 entries matching illuminantWavelengths, 380 to 780 nm in 5 nm steps.
     */
    protected static final double[] illuminantValues = {
        0.57, 0.7, 0.87, 0.98, 2.01, 13.75, 1.95, 1.59, 1.76, 1.93, // 380 - 425 nm
        2.1, 30.28, 8.03, 2.55, 2.7, 2.82, 2.91, 2.99, 3.04, 3.08, // 430 - 475 nm
        3.09, 3.09, 3.14, 3.06, 3.0, 2.98, 3.01, 3.14, 3.41, 3.9, // 480 - 525 nm
        4.69, 5.81, 7.32, 22.59, 15.11, 13.88, 16.33, 18.68, 20.64, 24.28, // 530 - 575 nm
        26.26, 23.28, 22.94, 22.14, 20.91, 19.43, 17.74, 16.0, 14.42, 12.56, // 580 - 625 nm
        10.93, 9.52, 8.18, 7.01, 6.0, 5.11, 4.36, 3.69, 3.13, 2.64, // 630 - 675 nm
        2.24, 1.91, 1.7, 1.39, 1.18, 1.03, 0.88, 0.74, 0.64, 0.54, // 680 - 725 nm
        0.49, 0.46, 0.42, 0.37, 0.37, 0.33, 0.35, 0.36, 0.31, 0.26, // 730 - 775 nm
        0.19 // 780 nm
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
    public CIEIlluminant_F4_5nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_F4_5nm.class, "LBL_F4_5nm"),
            BundleReader.getMessage(CIEIlluminant_F4_5nm.class, "TXT_F4_5nm")
        );
    }

}
