package com.ralvadex.spam.constants.illuminants.F;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_F12_5nm extends CIEIlluminant {
    /**
     * Relative power of CIE illuminant F12, a three-narrow-band fluorescent lamp of about 3000 K (CIE 15),
     * 81 entries matching illuminantWavelengths, 380 to 780 nm in 5 nm steps.
     */
    protected static final double[] illuminantValues = {
        0.96, 0.64, 0.45, 0.33, 1.19, 12.48, 1.12, 0.94, 1.08, 1.37, // 380 - 425 nm
        1.78, 29.05, 7.9, 2.65, 2.71, 2.65, 2.49, 2.33, 2.1, 1.91, // 430 - 475 nm
        3.01, 10.83, 11.88, 6.88, 3.43, 1.49, 0.92, 0.71, 0.6, 0.63, // 480 - 525 nm
        1.1, 4.56, 34.4, 65.4, 29.48, 7.16, 3.08, 2.47, 2.27, 5.09, // 530 - 575 nm
        11.96, 15.32, 14.27, 11.86, 9.28, 12.31, 68.53, 53.02, 14.67, 14.38, // 580 - 625 nm
        14.71, 6.46, 2.57, 2.75, 4.18, 3.44, 2.81, 2.42, 1.64, 1.36, // 630 - 675 nm
        1.49, 2.14, 2.34, 1.42, 1.61, 5.04, 6.98, 3.19, 0.71, 0.3, // 680 - 725 nm
        0.26, 0.23, 0.28, 0.28, 0.21, 0.17, 0.21, 0.19, 0.15, 0.1, // 730 - 775 nm
        0.05 // 780 nm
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
    public CIEIlluminant_F12_5nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_F12_5nm.class, "LBL_F12_5nm"),
            BundleReader.getMessage(CIEIlluminant_F12_5nm.class, "TXT_F12_5nm")
        );
    }

}
