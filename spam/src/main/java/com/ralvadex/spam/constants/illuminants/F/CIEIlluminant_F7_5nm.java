package com.ralvadex.spam.constants.illuminants.F;

import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.spam.constants.illuminants.CIEIlluminant;

public class CIEIlluminant_F7_5nm extends CIEIlluminant {
    /**
     * Relative power of CIE illuminant F7, a broad-band (D65 simulator) fluorescent lamp of about 6500 K (CIE 15),
     * 81 entries matching illuminantWavelengths, 380 to 780 nm in 5 nm steps.
     */
    protected static final double[] illuminantValues = {
        2.56, 3.18, 3.84, 4.53, 6.15, 19.37, 7.37, 7.05, 7.71, 8.41, // 380 - 425 nm
        9.15, 44.14, 17.52, 11.35, 12.0, 12.58, 13.08, 13.45, 13.71, 13.88, // 430 - 475 nm
        13.95, 13.93, 13.82, 13.64, 13.43, 13.25, 13.08, 12.93, 12.78, 12.6, // 480 - 525 nm
        12.44, 12.33, 12.26, 29.52, 17.05, 12.44, 12.58, 12.72, 12.83, 15.46, // 530 - 575 nm
        16.75, 12.83, 12.67, 12.45, 12.19, 11.89, 11.6, 11.35, 11.12, 10.95, // 580 - 625 nm
        10.76, 10.42, 10.11, 10.04, 10.02, 10.11, 9.87, 8.65, 7.27, 6.44, // 630 - 675 nm
        5.83, 5.41, 5.04, 4.57, 4.12, 3.77, 3.46, 3.08, 2.73, 2.47, // 680 - 725 nm
        2.25, 2.06, 1.9, 1.75, 1.62, 1.54, 1.45, 1.32, 1.17, 0.99, // 730 - 775 nm
        0.81 // 780 nm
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
    public CIEIlluminant_F7_5nm() {
        // The static tables are shared by every instance, not copied.
        super(illuminantWavelengths,
            illuminantValues,
            BundleReader.getMessage(CIEIlluminant_F7_5nm.class, "LBL_F7_5nm"),
            BundleReader.getMessage(CIEIlluminant_F7_5nm.class, "TXT_F7_5nm")
        );
    }

}
