/*
 * Defines a family of Swing look-and-feel classes, some based on Metal and some on Nimbus, that
 * all route their fonts through one shared setup, plus static helpers that patch single components
 * while one of these themes is active. On start, run() reads a stored look-and-feel preference and
 * writes the Ocean Insight class name into it on a first run. It then starts a background thread
 * that waits until the main window is visible, switches to that theme on the event thread and
 * refreshes the window. Each theme's getDefaults() takes its superclass defaults and overwrites
 * keys; the Ocean Insight theme also installs many lambda Painters built by the private factory
 * methods below. The static font family name is shared mutable state: the Ocean Insight theme may
 * replace it, and every later setFont call from any theme then uses the new name.
 */
package com.ralvadex.oceanview.core.misc;

import com.ralvadex.oceanview.driverlayer.files.DirectoryLists;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.Painter;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

/**
 * Runnable entry point whose run() performs the first-run theme installation; everything else here
 * is static helpers and nested theme types that need no instance of this class.
 */
public class LoadLookAndFeel implements Runnable {

    /**
     * Family name passed to new Font(...) by setFont. It is static and non-final, so once the
     * Ocean Insight theme assigns the configured primary font to it, every theme whose defaults
     * are built afterwards uses that family too.
     */
    private static String defaultThemeFontName = "Roboto";

    @Override
    @SuppressWarnings("override")
    public void run() {
        // Only the look-and-feel switch itself is deferred to another thread; the preference reads
        // and the UIManager registration happen on whatever thread calls run().
        installNewLookAndFeel();
    }

    /**
     * Reads the font from the current look and feel's own getDefaults(); for the themes in this
     * class that call runs the subclass override again, repeating all of its puts, before
     * Label.font is read. If the key is absent the cast yields null and the overload skips the
     * font override.
     */
    public static void applyDisableTextFieldTheme(JTextField textField) {
        applyDisableTextFieldTheme(textField, (Font) UIManager.getLookAndFeel().getDefaults().get("Label.font"));
    }

    /**
     * Gives one text field a per-component Nimbus override table holding an optional font and
     * black disabled text.
     */
    public static void applyDisableTextFieldTheme(JTextField textField, Font font) {
        // Nimbus.Overrides is the per-component table Nimbus consults ahead of the global
        // defaults; it is only installed when one of the six color themes is active, so under any
        // other look and feel this method does nothing.
        if (isUsingColorTheme()) {
            UIDefaults uiDefaults = new UIDefaults();
            if (font != null) {
                uiDefaults.put("TextField.font", font);
            }
            // Forces black text while disabled instead of the greyed disabled text of the themes.
            // Putting the client property replaces any override table already on the field rather
            // than merging with it.
            uiDefaults.put("TextField[Disabled].textForeground", Color.BLACK);
            textField.putClientProperty("Nimbus.Overrides", uiDefaults);
        }
    }

    /**
     * Returns null when no color theme is active, so callers must check before putting keys.
     * Otherwise the returned table is the same object stored as the component's Nimbus.Overrides
     * property, so keys the caller adds go into that override table.
     */
    public static UIDefaults applyEmptyUIDefault(JComponent component) {
        UIDefaults uiDefaults = null;
        if (isUsingColorTheme()) {
            uiDefaults = new UIDefaults();
            component.putClientProperty("Nimbus.Overrides", uiDefaults);
        }
        return uiDefaults;
    }

    /**
     * Compares the exact runtime class name, so only these six nested classes count;
     * NimbusBoldTheme, WindowsBoldTheme, plain Nimbus and any subclass of these six all return
     * false.
     */
    public static boolean isUsingColorTheme() {
        String className = UIManager.getLookAndFeel().getClass().getName();
        return (className.equals(NimbusLightRedTheme.class.getName()) || className.equals(
                NimbusLightGreenTheme.class.getName())
                || className.equals(NimbusLightBlueTheme.class.getName()) || className.equals(
                NimbusLightMagentaTheme.class.getName())
                || className.equals(NimbusOceanInsightTheme.class.getName()) || className.equals(
                MetalLightGreenTheme.class.getName()));
    }

    /**
     * Only the two Metal-based themes get an explicit row height, taken from the Table.rowHeight
     * value setFont stored. An empty argument list does nothing.
     */
    public static void adjustTableRowHeight(JTable... tableList) {
        if (LoadLookAndFeel.needManualAdjustment()) {
            for (JTable t : tableList) {
                // UIDefaults.getInt returns 0 when the key is missing or its value is not an
                // Integer, so the result depends on setFont having stored an Integer under this
                // key.
                t.setRowHeight(UIManager.getLookAndFeelDefaults().getInt("Table.rowHeight"));
            }
        }
    }

    public static void adjustTitledBorderFont(TitledBorder... borderList) {
        String lafName = UIManager.getLookAndFeel().getClass().getName();
        // Uses substring matching on the fully qualified class name, unlike the equals checks
        // elsewhere, so the nested name after the $ is enough, and NimbusLight matches all four
        // light color themes. Together these five patterns cover all eight theme classes in this
        // file, each of which stores TitledBorder.font through setFont.
        if (lafName.contains("NimbusBoldTheme") || lafName.contains("WindowsBoldTheme") || lafName.contains(
                "MetalLightGreenTheme") || lafName.contains("NimbusLight") || lafName.contains("NimbusOceanInsightTheme")) {
            for (TitledBorder border : borderList) {
                // Sets an explicit title font on each border from the active theme's defaults,
                // where setFont stored the label font with the configured style and size.
                border.setTitleFont(UIManager.getLookAndFeelDefaults().getFont("TitledBorder.font"));
            }
        }
    }

    /**
     * Same gate as adjustTableRowHeight: only the two Metal-based themes get the explicit spinner
     * font, which setFont stores as the plain field-value font.
     */
    public static void adjustSpinnerFont(JSpinner... compList) {
        if (LoadLookAndFeel.needManualAdjustment()) {
            for (JSpinner comp : compList) {
                comp.setFont(UIManager.getLookAndFeelDefaults().getFont("Spinner.font"));
            }
        }
    }

    /**
     * Exact class-name match, so this is true only for MetalLightGreenTheme and WindowsBoldTheme.
     */
    public static boolean needManualAdjustment() {
        String className = UIManager.getLookAndFeel().getClass().getName();
        return (className.equals(MetalLightGreenTheme.class.getName()) || className.equals(
                WindowsBoldTheme.class.getName()));
    }

    private void installNewLookAndFeel() {
        // Preferences node named laf under the platform's module preference root; its key laf
        // holds a look-and-feel class name, with not-found used as the marker for no stored value.
        Preferences lafPrefs = NbPreferences.root().node("laf");
        boolean newLafFirstRun = DirectoryLists.getInstance().getNewLafFirstRun();
        String preferredLaf = lafPrefs.get("laf", "not-found");
        // Either the first-run flag or a missing preference resets the stored choice to Ocean
        // Insight and clears the flag. The next start then sees the flag false and a stored name,
        // and skips this block.
        if (newLafFirstRun || preferredLaf.equals("not-found")) {
            // set the preferred laf to the default theme
            lafPrefs.put("laf", NimbusOceanInsightTheme.class.getName());
            DirectoryLists.getInstance().setNewLafFirstRun(false);
            // we always want to load the theme on first run
            newLafFirstRun = true;
        }
        // Registers the Ocean Insight class under its display name so it appears among UIManager's
        // installed look and feels; this runs on every start, not only the first.
        UIManager.installLookAndFeel("NimbusOceanInsightTheme", NimbusOceanInsightTheme.class.getName());
        // The look and feel is only switched here on a first run or when no preference existed.
        // With a stored preference and the flag cleared, this method changes nothing beyond the
        // registration above.
        if (newLafFirstRun) {
            // Uses a fresh instance rather than the class name stored in preferences; its
            // getDefaults() runs later, when UIManager.setLookAndFeel applies it on the event
            // thread.
            NimbusLookAndFeel laf = new LoadLookAndFeel.NimbusOceanInsightTheme();
            // The new thread polls until the main window is visible and then applies the theme on
            // the event dispatch thread, so the caller of run() is not blocked while the window is
            // still being created.
            new Thread(new ApplyLAFRunnable(new LoadLookAndFeel.NimbusUpdateComponentTree(laf))).start();
        }
    }

    /**
     * Metal-based green theme. Its constructor swaps the shared Metal color theme, and getDefaults
     * layers extra colors and the common fonts on top of Metal's defaults.
     */
    public static class MetalLightGreenTheme extends MetalLookAndFeel {

        public MetalLightGreenTheme() {
            // MetalLookAndFeel.setCurrentTheme is static, so constructing this class changes the
            // color theme for every Metal-based look and feel, WindowsBoldTheme included, until
            // another theme is set.
            MetalLookAndFeel.setCurrentTheme(new MetalLightGreenSkin());
        }

        @Override
        public String getName() {
            return "MetalLightGreenTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            UIDefaults def = super.getDefaults();
            // One light green is shared by list backgrounds and alternating table rows.
            Color textfieldBg = new Color(200, 255, 200);
            def.put("List.background", textfieldBg);
            def.put("Table.alternateRowColor", textfieldBg);
            // ColorUIResource marks these button and table colors as look-and-feel supplied, so
            // Swing replaces them on a later look-and-feel switch; the list and table-row color
            // above is a plain Color without that mark.
            ColorUIResource buttonBackground = new ColorUIResource(60, 190, 60);
            def.put("Button.background", buttonBackground);
            def.put("ToggleButton.background", buttonBackground);
            def.put("Table.selectionForeground", new ColorUIResource(Color.WHITE));
            def.put("Table.selectionBackground", new ColorUIResource(new Color(0, 120, 0)));
            def.put("ScrollBar.background", new ColorUIResource(60, 150, 60));
            // Fonts and Table.rowHeight come last, from the shared setup, exactly as in the Nimbus
            // themes.
            setFont(def);
            return def;
        }
    }

    /**
     * Metal color theme used only by MetalLightGreenTheme; Metal derives its control, highlight
     * and shadow colors from the primary and secondary values returned here and from the window
     * background.
     */
    private static class MetalLightGreenSkin extends DefaultMetalTheme {

        public MetalLightGreenSkin() {
            // UIManager.put writes the developer defaults, which UIManager.get consults before the
            // look-and-feel defaults. This value therefore wins over the ScrollBar.background that
            // MetalLightGreenTheme.getDefaults puts into its own table when read through
            // UIManager.get, and it stays set after switching to another look and feel.
            UIManager.put("ScrollBar.background", new ColorUIResource(0, 180, 0));
        }

        @Override
        protected ColorUIResource getPrimary1() {
            // Color.darker scales each channel by 0.7 and truncates, so pure green (0,255,0)
            // becomes (0,178,0).
            return new ColorUIResource(Color.GREEN.darker());
        }

        @Override
        protected ColorUIResource getPrimary2() {
            return new ColorUIResource(255, 181, 181);
        }

        @Override
        protected ColorUIResource getPrimary3() {
            return new ColorUIResource(97, 245, 119);
        }

        /**
         * Primary3, Secondary1 and Secondary2 all return the same green, so Metal elements drawn
         * from any of them look alike.
         */
        @Override
        protected ColorUIResource getSecondary1() {
            return new ColorUIResource(97, 245, 119);
        }

        @Override
        protected ColorUIResource getSecondary2() {
            return new ColorUIResource(97, 245, 119);
        }

        @Override
        protected ColorUIResource getSecondary3() {
            return new ColorUIResource(183, 251, 193);
        }

        @Override
        public ColorUIResource getWindowBackground() {
            return new ColorUIResource(206, 255, 221);
        }

    }

    /**
     * Shared by all eight themes: it stores the table row height and two FontUIResource variants
     * built from the configured family, style and size. Labels, menus, buttons, headers and titled
     * borders use the configured style, while value-bearing components use a plain version. For
     * example, style BOLD and size 12 yield a bold 12 label font and a plain 12 field font. The
     * UIResource wrapping lets Swing replace these fonts on a later look-and-feel switch.
     */
    private static void setFont(UIDefaults uiDefaults) {
        uiDefaults.put("Table.rowHeight", DirectoryLists.getInstance().getDefaultTableRowHeight());
        // Reads the family from the static field at call time, so the Ocean Insight theme must
        // assign it before calling this method, as it does.
        Font font = new Font(defaultThemeFontName, DirectoryLists.getInstance().getDefaultFontStyle(),
                DirectoryLists.getInstance().getDefaultFontSize());
        FontUIResource labelFont = new FontUIResource(font);
        FontUIResource fieldValueFont = new FontUIResource(font.deriveFont(Font.PLAIN));
        // defaultFont is the base key Nimbus derives its component fonts from; the per-component
        // keys that follow set explicit fonts for the listed components under both Nimbus and
        // Metal.
        uiDefaults.put("defaultFont", fieldValueFont);
        uiDefaults.put("TabbedPane.font", fieldValueFont);
        uiDefaults.put("Menu.font", labelFont);
        uiDefaults.put("MenuItem.font", labelFont);
        uiDefaults.put("Label.font", labelFont);
        uiDefaults.put("CheckBox.font", labelFont);
        uiDefaults.put("RadioButton.font", labelFont);
        uiDefaults.put("ComboBox.font", fieldValueFont);
        uiDefaults.put("Spinner.font", fieldValueFont);
        uiDefaults.put("TextField.font", fieldValueFont);
        uiDefaults.put("TableHeader.font", labelFont);
        uiDefaults.put("Table.font", fieldValueFont);
        uiDefaults.put("Button.font", labelFont);
        uiDefaults.put("ToggleButton.font", labelFont);
        uiDefaults.put("TitledBorder.font", labelFont);
    }

    /**
     * Nimbus with only the shared fonts applied. isUsingColorTheme is false for it, so the
     * Nimbus.Overrides helpers skip it, while adjustTitledBorderFont still handles it.
     */
    public static class NimbusBoldTheme extends NimbusLookAndFeel {

        @Override
        public String getName() {
            return "NimbusBoldTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            UIDefaults def = super.getDefaults();
            setFont(def);
            return def;
        }
    }

    /**
     * Red Nimbus variant; the light green, blue and magenta classes below follow the same steps
     * with different channel values.
     */
    public static class NimbusLightRedTheme extends NimbusLookAndFeel {

        @Override
        public String getName() {
            return "NimbusLightRedTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            UIDefaults def = super.getDefaults();
            ColorUIResource nimbusBase = new ColorUIResource(240, 0, 0);
            ColorUIResource nimbusBlueGrey = new ColorUIResource(240, 100, 100);
            ColorUIResource control = new ColorUIResource(255, 180, 180);
            // These three keys go into UIManager's developer defaults rather than into def, so
            // they stay set after switching away and override the same keys for whichever look and
            // feel is active later.
            UIManager.put("nimbusBase", nimbusBase);
            UIManager.put("nimbusBlueGrey", nimbusBlueGrey);
            UIManager.put("control", control);
            Color textfieldBg = new Color(255, 200, 200);
            // Color.GRAY (128,128,128) darkened by 0.7 with truncation gives (89,89,89). That grey
            // is used for the disabled text of combo box renderers, spinner fields, labels, check
            // boxes and radio buttons.
            Color disableColor = Color.GRAY.darker();
            def.put("List.background", textfieldBg);
            def.put("Table.alternateRowColor", textfieldBg);
            // Keys follow Nimbus's Component[State].property form; disabled text areas outside a
            // scroll pane keep black text instead of the disabled grey.
            def.put("TextArea[Disabled+NotInScrollPane].textForeground", Color.BLACK);
            def.put("ComboBox:\"ComboBox.renderer\"[Disabled].textForeground", disableColor);
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Disabled].textForeground", disableColor);
            def.put("Label[Disabled].textForeground", disableColor);
            def.put("CheckBox[Disabled].textForeground", disableColor);
            def.put("RadioButton[Disabled].textForeground", disableColor);
            setFont(def);
            return def;
        }
    }

    public static class NimbusLightGreenTheme extends NimbusLookAndFeel {

        @Override
        public String getName() {
            return "NimbusLightGreenTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            UIDefaults def = super.getDefaults();
            ColorUIResource nimbusBase = new ColorUIResource(90, 255, 90);
            ColorUIResource nimbusBlueGrey = new ColorUIResource(86, 170, 86);
            ColorUIResource control = new ColorUIResource(162, 240, 162);
            // Only the green variant darkens its base: (90,255,90) times 0.7, truncated, is
            // (63,178,63).
            UIManager.put("nimbusBase", nimbusBase.darker());
            UIManager.put("nimbusBlueGrey", nimbusBlueGrey);
            UIManager.put("control", control);
            Color textfieldBg = new Color(200, 255, 200);
            Color disableColor = Color.GRAY.darker();
            def.put("List.background", textfieldBg);
            def.put("Table.alternateRowColor", textfieldBg);
            def.put("TextArea[Disabled+NotInScrollPane].textForeground", Color.BLACK);
            def.put("ComboBox:\"ComboBox.renderer\"[Disabled].textForeground", disableColor);
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Disabled].textForeground", disableColor);
            def.put("Label[Disabled].textForeground", disableColor);
            def.put("CheckBox[Disabled].textForeground", disableColor);
            def.put("RadioButton[Disabled].textForeground", disableColor);
            setFont(def);
            return def;
        }
    }

    public static class NimbusLightBlueTheme extends NimbusLookAndFeel {

        @Override
        public String getName() {
            return "NimbusLightBlueTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            UIDefaults def = super.getDefaults();
            ColorUIResource nimbusBase = new ColorUIResource(0, 0, 240);
            ColorUIResource nimbusBlueGrey = new ColorUIResource(100, 100, 240);
            ColorUIResource control = new ColorUIResource(180, 180, 240);
            UIManager.put("nimbusBase", nimbusBase);
            UIManager.put("nimbusBlueGrey", nimbusBlueGrey);
            UIManager.put("control", control);
            Color textfieldBg = new Color(200, 200, 255);
            Color disableColor = Color.GRAY.darker();
            def.put("List.background", textfieldBg);
            def.put("Table.alternateRowColor", textfieldBg);
            def.put("TextArea[Disabled+NotInScrollPane].textForeground", Color.BLACK);
            def.put("ComboBox:\"ComboBox.renderer\"[Disabled].textForeground", disableColor);
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Disabled].textForeground", disableColor);
            def.put("Label[Disabled].textForeground", disableColor);
            def.put("CheckBox[Disabled].textForeground", disableColor);
            def.put("RadioButton[Disabled].textForeground", disableColor);
            setFont(def);
            return def;
        }
    }

    public static class NimbusLightMagentaTheme extends NimbusLookAndFeel {

        @Override
        public String getName() {
            return "NimbusLightMagentaTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            UIDefaults def = super.getDefaults();
            // The magenta variant declares blue-grey before base; the order has no effect, since
            // each color is stored under its own key.
            ColorUIResource nimbusBlueGrey = new ColorUIResource(255, 150, 255);
            ColorUIResource nimbusBase = new ColorUIResource(240, 0, 240);
            ColorUIResource control = new ColorUIResource(240, 180, 240);
            UIManager.put("nimbusBase", nimbusBase);
            UIManager.put("nimbusBlueGrey", nimbusBlueGrey);
            UIManager.put("control", control);
            Color textfieldBg = new Color(255, 200, 255);
            Color disableColor = Color.GRAY.darker();
            def.put("List.background", textfieldBg);
            def.put("Table.alternateRowColor", textfieldBg);
            def.put("TextArea[Disabled+NotInScrollPane].textForeground", Color.BLACK);
            def.put("ComboBox:\"ComboBox.renderer\"[Disabled].textForeground", disableColor);
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Disabled].textForeground", disableColor);
            def.put("Label[Disabled].textForeground", disableColor);
            def.put("CheckBox[Disabled].textForeground", disableColor);
            def.put("RadioButton[Disabled].textForeground", disableColor);
            setFont(def);
            return def;
        }
    }

    /**
     * Nimbus theme built from the colors and primary font provided by OceanThemeManager, with custom painters.
     */
    public static class NimbusOceanInsightTheme extends NimbusLookAndFeel {

        @Override
        public String getName() {
            return "NimbusOceanInsightTheme";
        }

        /**
         * Builds the Ocean Insight defaults in a fixed order. The color tables go into UIManager
         * before super.getDefaults() runs, then the shared fonts are applied, and then per-state
         * painter overrides replace Nimbus's own painters. Each call repeats every step, including
         * all the UIManager puts.
         */
        @Override
        public UIDefaults getDefaults() {
            OceanThemeManager oceanTheme = OceanThemeManager.getInstance();
            // Sets the manager's flag as a side effect each time these defaults are built, before
            // anything else is read.
            oceanTheme.setUsingOceanTheme(true);
            // A null primary font leaves the static family name at whatever it already holds, and
            // setFont below uses that value.
            if (oceanTheme.getPrimaryFont() != null) {
                defaultThemeFontName = oceanTheme.getPrimaryFont();
            }
            // Colors are looked up by display name; a name missing from the map gives null for
            // that variable, and each painter built from it captures that null.
            Map<String, Color> oceanColors = oceanTheme.getOceanColors();
            Color white = oceanColors.get("Ocean White");
            Color black = oceanColors.get("Ocean Black");

            Color orange = oceanColors.get("Ocean Orange");
            Color lightGrey = oceanColors.get("Ocean Light Grey");
            Color mediumGrey = oceanColors.get("Ocean Medium Grey");
            Color darkGrey = oceanColors.get("Ocean Dark Grey");
            Color backgroundGrey = oceanColors.get("Ocean Background Grey");
            Color whiteLightGrey = oceanColors.get("Ocean White Light Grey");
            Color veryLightGrey = oceanColors.get("Ocean Very Light Grey");
            Color lightMediumGrey = oceanColors.get("Ocean Light Medium Grey");
            Color mediumDarkGrey = oceanColors.get("Ocean Medium Dark Grey");
            Color mediumDarkerGrey = oceanColors.get("Ocean Medium Darker Grey");
            Color darkerGrey = oceanColors.get("Ocean Darker Grey");
            Color veryDarkGrey = oceanColors.get("Ocean Very Dark Grey");
            Color lightBlue = oceanColors.get("Ocean Light Blue");
            Color darkBlue = oceanColors.get("Ocean Dark Blue");
            // Two fixed colors not taken from the manager: green is used for disabled progress
            // text and the Selected slider thumb, pink for the ArrowShape thumb state.
            Color green = new Color(57, 255, 20);
            Color pink = new Color(255, 0, 193);

            //Nimbus Default Colors
            Map<String, Color> nimbusColors = oceanTheme.getNimbusColors();
            // Copies each Nimbus base color into UIManager's developer defaults. The Ocean config
            // colors are copied right after, so on a shared key the config color wins.
            nimbusColors.forEach((key, color) -> UIManager.put(key, color));

            //Ocean Customized Settings
            oceanTheme.getOceanConfigColors().forEach((key, color) -> UIManager.put(key, color));

            //Nimbus Settings
            UIDefaults def = super.getDefaults();
            // Runs after super.getDefaults(), so the shared fonts overwrite Nimbus's font entries,
            // and after the family name was updated above.
            setFont(def);

            //Menubar
            def.put("ToolBar.handleIcon", null);
            // Putting null into UIDefaults removes that key, so the toolbar handle icon entry is
            // dropped. The menu bar, menus and popups get flat full-area fills.
            def.put("MenuBar[Enabled].backgroundPainter", getPainter(white));
            def.put("Menu[Enabled].backgroundPainter", getPainter(veryLightGrey));
            def.put("PopupMenu[Enabled].backgroundPainter", getPainter(veryLightGrey));
            def.put("MenuItem:MenuItemAccelerator.textForeground", black);
            def.put("MenuItem:MenuItemAccelerator[MouseOver].textForeground", white);
            //Tabbed Panes
            def.put("TabbedPane:TabbedPaneTab[Enabled].backgroundPainter", getTabBackgroundPainter(darkGrey));
            // Tab states map to fill colors: dark grey when idle, dark blue when selected, light
            // blue when hovered. The Focused variants use the two-argument factory with true to
            // add the focus outline.
            def.put("TabbedPane:TabbedPaneTab[Selected].backgroundPainter", getTabBackgroundPainter(darkBlue));
            def.put("TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter", getTabBackgroundPainter(lightBlue));
            def.put("TabbedPane:TabbedPaneTab[Focused+Selected].backgroundPainter", getTabBackgroundPainter(darkBlue,
                    true));
            def.put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter", getTabBackgroundPainter(
                    darkBlue));
            def.put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter", getTabBackgroundPainter(
                    darkBlue));
            def.put("TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter", getTabBackgroundPainter(
                    lightBlue, true));
            def.put("TabbedPane:TabbedPaneTabArea[Enabled].backgroundPainter", getTabBackgroundPainter(darkerGrey));
            def.put("TabbedPane:TabbedPaneTabArea[Disabled].backgroundPainter", getTabBackgroundPainter(mediumGrey));
            def.put("TabbedPane:TabbedPaneTabArea[Enabled+MouseOver].backgroundPainter", getTabBackgroundPainter(
                    darkGrey));

            //Button
            def.put("ToggleButton[Enabled].backgroundPainter", getButtonBackgroundPainter(black));
            // Button and toggle painters inset the fill 3 px on each side. Enabled uses black,
            // MouseOver light blue, Pressed and Selected dark blue, and Disabled medium grey with
            // light medium grey text.
            def.put("ToggleButton[Disabled].backgroundPainter", getButtonBackgroundPainter(mediumGrey));
            def.put("ToggleButton[Disabled].textForeground", lightMediumGrey);
            def.put("ToggleButton[Selected].backgroundPainter", getButtonBackgroundPainter(darkBlue));
            def.put("ToggleButton[MouseOver].backgroundPainter", getButtonMouseOverBackgroundPainter(lightBlue));
            def.put("ToggleButton[MouseOver+Selected].backgroundPainter", getButtonBackgroundPainter(lightBlue));
            def.put("ToggleButton[Pressed].backgroundPainter", getButtonBackgroundPainter(darkBlue));
            def.put("ToggleButton[Pressed+Selected].backgroundPainter", getButtonBackgroundPainter(lightBlue));

            def.put("Button[Enabled].backgroundPainter", getButtonBackgroundPainter(black));
            def.put("Button[Disabled].backgroundPainter", getButtonBackgroundPainter(mediumGrey));
            def.put("Button[Disabled].textForeground", lightMediumGrey);
            // Every Focused state passes true, so the painter strokes a 2 px outline in
            // (221,89,40) over the fill.
            def.put("Button[Focused].backgroundPainter", getButtonBackgroundPainter(black, true));
            def.put("Button[Focused+MouseOver].backgroundPainter", getButtonBackgroundPainter(lightBlue, true));
            def.put("Button[Focused+Pressed].backgroundPainter", getButtonBackgroundPainter(darkBlue, true));
            def.put("Button[Pressed].backgroundPainter", getButtonBackgroundPainter(darkBlue));
            def.put("Button[MouseOver].backgroundPainter", getButtonMouseOverBackgroundPainter(lightBlue));
            def.put("Button[Default+Focused+MouseOver].backgroundPainter", getButtonBackgroundPainter(lightBlue, true));
            def.put("Button[Default+Focused+Pressed].backgroundPainter", getButtonBackgroundPainter(darkBlue, true));
            def.put("Button[Default+Focused].backgroundPainter", getButtonBackgroundPainter(black, true));
            def.put("Button[Default+MouseOver].backgroundPainter", getButtonBackgroundPainter(lightBlue));
            def.put("Button[Default+Pressed].backgroundPainter", getButtonBackgroundPainter(darkBlue));
            def.put("Button[Default].backgroundPainter", getButtonBackgroundPainter(black));
            //ToolBar Buttons
            def.put("ToolBar:ToggleButton[MouseOver].backgroundPainter", getToolbarButtonBackgroundPainter(lightBlue));
            // Toolbar buttons use a 1 px inset with 2 px corners; only the Selected toggle state
            // uses the two-layer toggled painter.
            def.put("ToolBar:ToggleButton[MouseOver+Selected].backgroundPainter", getToolbarButtonBackgroundPainter(
                    lightBlue));
            def.put("ToolBar:ToggleButton[Selected].backgroundPainter", getToolbarButtonBackgroundToggledPainter(
                    darkGrey));
            def.put("ToolBar:ToggleButton[Pressed].backgroundPainter", getToolbarButtonBackgroundPainter(darkBlue));
            def.put("ToolBar:ToggleButton[Pressed+Selected].backgroundPainter", getToolbarButtonBackgroundPainter(
                    darkBlue));
            def.put("ToolBar:Button[MouseOver].backgroundPainter", getToolbarButtonBackgroundPainter(lightBlue));
            def.put("ToolBar:Button[Pressed].backgroundPainter", getToolbarButtonBackgroundPainter(darkBlue));

            //Spinners
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Enabled].backgroundPainter", getButtonBackgroundPainter(
                    black));
            // The spinner's text-field background reuses the button painter, so it gets the same
            // focus outline when Focused.
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Focused].backgroundPainter", getButtonBackgroundPainter(
                    darkBlue, true));
            def.put("Spinner:Panel:\"Spinner.formattedTextField\"[Selected].backgroundPainter", getButtonBackgroundPainter(
                    darkBlue, false));

            //Comboboxes
            def.put("ComboBox[Enabled].backgroundPainter", getComboBoxPainter(black));
            // Combo boxes follow the button color scheme; the Focused states pass true for the
            // outline.
            def.put("ComboBox[MouseOver].backgroundPainter", getComboBoxPainter(lightBlue));
            def.put("ComboBox[Pressed].backgroundPainter", getComboBoxPainter(darkBlue));
            def.put("ComboBox[Focused].backgroundPainter", getComboBoxPainter(black, true));
            def.put("ComboBox[Focused+Pressed].backgroundPainter", getComboBoxPainter(darkBlue, true));
            def.put("ComboBox[Focused+MouseOver].backgroundPainter", getComboBoxPainter(lightBlue, true));
            def.put("ComboBox:\"ComboBox.textField\"[Selected].backgroundPainter", getPainter(darkBlue));
            // The third argument picks a white arrow for the Pressed and Selected states and a
            // black one otherwise. The second argument is false in all four states, so the border
            // is drawn in the background grey rather than the orange.
            def.put("ComboBox:\"ComboBox.arrowButton\"[Enabled].foregroundPainter", getArrowPainter(lightMediumGrey,
                    false, false));
            def.put("ComboBox:\"ComboBox.arrowButton\"[MouseOver].foregroundPainter", getArrowPainter(lightBlue, false,
                    false));
            def.put("ComboBox:\"ComboBox.arrowButton\"[Pressed].foregroundPainter", getArrowPainter(darkBlue, false,
                    true));
            def.put("ComboBox:\"ComboBox.arrowButton\"[Selected].foregroundPainter", getArrowPainter(lightMediumGrey,
                    false, true));

            //Scrollbars
            def.put("ScrollBar:ScrollBarThumb[Enabled].backgroundPainter", getScrollBarPainter(lightMediumGrey));
            def.put("ScrollBar:ScrollBarThumb[MouseOver].backgroundPainter", getScrollBarPainter(lightBlue));
            def.put("ScrollBar:ScrollBarThumb[Pressed].backgroundPainter", getScrollBarPainter(darkBlue));
            def.put("ScrollBar:ScrollBarTrack[Enabled].backgroundPainter", getScrollBarPainter(lightGrey));
            // Thumb height and button size are both 14 px; the worked example in
            // getScrollBarButtonPainter assumes a 14 by 14 button.
            def.put("ScrollBar.thumbHeight", 14);
            def.put("ScrollBar:\"ScrollBar.button\".size", 14);
            def.put("ScrollBar:\"ScrollBar.button\"[Enabled].foregroundPainter", getScrollBarButtonPainter(
                    veryLightGrey));
            def.put("ScrollBar:\"ScrollBar.button\"[MouseOver].foregroundPainter", getScrollBarButtonPainter(lightBlue));
            def.put("ScrollBar:\"ScrollBar.button\"[Pressed].foregroundPainter", getScrollBarButtonPainter(darkBlue));

            //Table
            def.put("Table.showGrid", true);
            // Header cells are painted flat dark blue in both states, with a separator line at
            // each right edge.
            def.put("TableHeader:\"TableHeader.renderer\"[Enabled].backgroundPainter", getTableHeaderPainter(darkBlue));
            def.put("TableHeader:\"TableHeader.renderer\"[MouseOver].backgroundPainter", getTableHeaderPainter(
                    darkBlue));
            def.put("Tree.background", backgroundGrey);
            def.put("TextArea.background", backgroundGrey);
            // The text-field background is set here for all fields, while
            // applyDisableTextFieldTheme only changes the disabled text color per field.
            def.put("TextField.background", black);

            //Progressbars
            def.put("ProgressBar[Enabled].backgroundPainter", getPainter(darkBlue));
            // Progress bars use a dark blue track and an orange fill while running, light blue
            // when Finished and dark blue when Indeterminate; disabled bars use greys with green
            // text.
            def.put("ProgressBar[Enabled].foregroundPainter", getPainter(orange));
            def.put("ProgressBar[Enabled+Finished].foregroundPainter", getPainter(lightBlue));
            def.put("ProgressBar[Enabled+Indeterminate].foregroundPainter", getPainter(darkBlue));
            def.put("ProgressBar[Disabled].backgroundPainter", getPainter(lightGrey));
            def.put("ProgressBar[Disabled].foregroundPainter", getPainter(mediumGrey));
            def.put("ProgressBar[Disabled].textForeground", green);
            def.put("ProgressBar[Disabled+Finished].foregroundPainter", getPainter(mediumGrey));
            def.put("ProgressBar[Disabled+Indeterminate].foregroundPainter", getPainter(mediumGrey));

            //Sliders
            def.put("Slider.tickColor", white);
            def.put("Slider.paintValue", true);
            def.put("Slider:SliderTrack[Disabled].backgroundPainter", getSliderTrackPainter(mediumGrey));
            def.put("Slider:SliderTrack[Enabled].backgroundPainter", getSliderTrackPainter(lightBlue));
            def.put("Slider:SliderThumb[Disabled].backgroundPainter", getSliderThumbDisabledPainter(mediumDarkGrey));
            // Thumbs follow the button colors by state, except that the resting Enabled and
            // Focused states use orange.
            def.put("Slider:SliderThumb[Enabled].backgroundPainter", getSliderThumbPainter(orange));
            def.put("Slider:SliderThumb[MouseOver].backgroundPainter", getSliderThumbPainter(lightBlue));
            def.put("Slider:SliderThumb[Pressed].backgroundPainter", getSliderThumbPainter(darkBlue));
            def.put("Slider:SliderThumb[Focused].backgroundPainter", getSliderThumbPainter(orange));
            def.put("Slider:SliderThumb[Focused+MouseOver].backgroundPainter", getSliderThumbPainter(lightBlue));
            def.put("Slider:SliderThumb[Focused+Pressed].backgroundPainter", getSliderThumbPainter(darkBlue));
            def.put("Slider:SliderThumb[Selected].backgroundPainter", getSliderThumbPainter(green));
            def.put("Slider:SliderThumb[ArrowShape].backgroundPainter", getSliderThumbPainter(pink));

            //RadioButtons
            def.put("RadioButton[Disabled+Selected].iconPainter", getRadioButtonDisabledPainter(mediumGrey, false, true));
            // Radio and check box factories take color, focus and selection. The Focused states
            // pass true for the orange ring, every Selected state passes true for the centre dot,
            // and the disabled states use the grey-outline variant.
            def.put("RadioButton[Disabled].iconPainter", getRadioButtonDisabledPainter(mediumGrey, false, false));
            def.put("RadioButton[Enabled].iconPainter", getRadioButtonPainter(black, false, false));
            def.put("RadioButton[Focused+MouseOver+Selected].iconPainter", getRadioButtonPainter(lightBlue, true, true));
            def.put("RadioButton[Focused+MouseOver].iconPainter", getRadioButtonPainter(lightBlue, true, false));
            def.put("RadioButton[Focused+Pressed+Selected].iconPainter", getRadioButtonPainter(darkBlue, true, true));
            def.put("RadioButton[Focused+Pressed].iconPainter", getRadioButtonPainter(darkBlue, true, false));
            def.put("RadioButton[Focused+Selected].iconPainter", getRadioButtonPainter(darkBlue, true, true));
            def.put("RadioButton[Focused].iconPainter", getRadioButtonPainter(black, true, false));
            def.put("RadioButton[MouseOver+Selected].iconPainter", getRadioButtonPainter(lightBlue, false, true));
            def.put("RadioButton[MouseOver].iconPainter", getRadioButtonPainter(lightBlue, false, false));
            def.put("RadioButton[Pressed+Selected].iconPainter", getRadioButtonPainter(darkBlue, false, true));
            def.put("RadioButton[Pressed].iconPainter", getRadioButtonPainter(darkBlue, false, false));
            def.put("RadioButton[Selected].iconPainter", getRadioButtonPainter(darkBlue, false, true));

            //CheckBoxes
            def.put("CheckBox[Disabled+Selected].iconPainter", getCheckBoxDisabledPainter(mediumGrey, false, true));
            // Check boxes use the same state-to-color mapping as the radio buttons above, with a
            // checkmark in place of the dot.
            def.put("CheckBox[Disabled].iconPainter", getCheckBoxDisabledPainter(mediumGrey, false, false));
            def.put("CheckBox[Enabled].iconPainter", getCheckBoxPainter(black, false, false));
            def.put("CheckBox[Focused+MouseOver+Selected].iconPainter", getCheckBoxPainter(lightBlue, true, true));
            def.put("CheckBox[Focused+MouseOver].iconPainter", getCheckBoxPainter(lightBlue, true, false));
            def.put("CheckBox[Focused+Pressed+Selected].iconPainter", getCheckBoxPainter(darkBlue, true, true));
            def.put("CheckBox[Focused+Pressed].iconPainter", getCheckBoxPainter(darkBlue, true, false));
            def.put("CheckBox[Focused+Selected].iconPainter", getCheckBoxPainter(darkBlue, true, true));
            def.put("CheckBox[Focused].iconPainter", getCheckBoxPainter(black, true, false));
            def.put("CheckBox[MouseOver+Selected].iconPainter", getCheckBoxPainter(lightBlue, false, true));
            def.put("CheckBox[MouseOver].iconPainter", getCheckBoxPainter(lightBlue, false, false));
            def.put("CheckBox[Pressed+Selected].iconPainter", getCheckBoxPainter(darkBlue, false, true));
            def.put("CheckBox[Pressed].iconPainter", getCheckBoxPainter(darkBlue, false, false));
            def.put("CheckBox[Selected].iconPainter", getCheckBoxPainter(darkBlue, false, true));

            // Returns the same def object obtained from super.getDefaults(), with all the puts
            // above applied to it.
            return def;
        }

    }

    /**
     * Check box icon: fills a (w-4) by (h-4) square at (0,2) and outlines it in orange when
     * focused, light grey otherwise; for an 18 by 18 icon that is a 14 by 14 box. The checkmark
     * path uses fixed coordinates, from (3.8,10) down to (5.8,13) and up to (11,6), so it does not
     * scale with w and h.
     */
    private static Painter<JComponent> getCheckBoxPainter(Color color, boolean hasFocus, boolean checked) {
        javax.swing.Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(1.4f));
            g.setColor(color);
            g.fillRect(0, 2, w - 4, h - 4);
            if (hasFocus) {
                g.setColor(new java.awt.Color(221, 89, 40));
            } else {
                g.setColor(new java.awt.Color(241, 242, 242));
            }
            g.drawRect(0, 2, w - 4, h - 4);
            if (checked) {
                //draw checkmark
                g.setColor(new java.awt.Color(241, 242, 242));
                g.setStroke(new BasicStroke(2f));
                Path2D myPath = new Path2D.Double();
                myPath.moveTo(3.8, 10);
                myPath.lineTo(5.8, 13);
                myPath.lineTo(11, 6);
                g.draw(myPath);
            }
        };
        return painter;
    }

    /**
     * Same geometry as getCheckBoxPainter, but the outline and checkmark use (145,145,145) instead
     * of light grey; the callers pass false for focus.
     */
    private static Painter<JComponent> getCheckBoxDisabledPainter(Color color, boolean hasFocus, boolean checked) {
        javax.swing.Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(1.4f));
            g.setColor(color);
            g.fillRect(0, 2, w - 4, h - 4);
            if (hasFocus) {
                g.setColor(new java.awt.Color(221, 89, 40));
            } else {
                g.setColor(new java.awt.Color(145, 145, 145));
            }
            g.drawRect(0, 2, w - 4, h - 4);
            if (checked) {
                //draw checkmark
                g.setColor(new java.awt.Color(145, 145, 145));
                g.setStroke(new BasicStroke(2f));
                Path2D myPath = new Path2D.Double();
                myPath.moveTo(3.8, 10);
                myPath.lineTo(5.8, 13);
                myPath.lineTo(11, 6);
                g.draw(myPath);
            }
        };
        return painter;
    }

    /**
     * Radio icon: a filled circle of (w-4) by (h-4) at (1,2) with an orange or light grey ring.
     * The selected dot is inset to (5,6) with size (w-11) by (h-11). At 18 by 18, the outer circle
     * is 14 px centred at (8,9) and the dot is 7 px centred at (8.5,9.5).
     */
    private static Painter<JComponent> getRadioButtonPainter(Color color, boolean hasFocus, boolean selected) {
        javax.swing.Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(1.4f));
            g.setColor(color);
            g.fillOval(1, 2, w - 4, h - 4);
            if (hasFocus) {
                g.setColor(new java.awt.Color(221, 89, 40));
            } else {
                g.setColor(new java.awt.Color(241, 242, 242));
            }
            g.drawOval(1, 2, w - 4, h - 4);
            if (selected) {
                //draw center
                g.setColor(new java.awt.Color(241, 242, 242));
                g.fillOval(5, 6, w - 11, h - 11);
            }
        };
        return painter;
    }

    /**
     * Disabled radio: the same shapes, with a (145,145,145) ring and dot.
     */
    private static Painter<JComponent> getRadioButtonDisabledPainter(Color color, boolean hasFocus, boolean selected) {
        javax.swing.Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(1.4f));
            g.setColor(color);
            g.fillOval(1, 2, w - 4, h - 4);
            if (hasFocus) {
                g.setColor(new java.awt.Color(221, 89, 40));
            } else {
                g.setColor(new java.awt.Color(145, 145, 145));
            }
            g.drawOval(1, 2, w - 4, h - 4);
            if (selected) {
                //draw center
                g.setColor(new java.awt.Color(145, 145, 145));
                g.fillOval(5, 6, w - 11, h - 11);
            }
        };
        return painter;
    }

    /**
     * Draws a fixed band 6 px tall starting at y = 6 and spanning w-1 pixels, with 6 px rounded
     * ends, whatever the value of h.
     */
    private static Painter<JComponent> getSliderTrackPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(2f));
            g.setColor(color);
            g.fillRoundRect(0, 6, w - 1, 6, 6, 6);
        };
        return painter;
    }

    /**
     * Thumb: a circle of (w-5) by (h-5) at (1,3), filled with the state color and ringed in light
     * grey (241,242,242).
     */
    private static Painter<JComponent> getSliderThumbPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(1.4f));
            g.setColor(color);
            g.fillOval(1, 3, w - 5, h - 5);
            g.setColor(new java.awt.Color(241, 242, 242));
            g.drawOval(1, 3, w - 5, h - 5);
        };
        return painter;
    }

    /**
     * The disabled thumb uses a darker ring, (98,97,98), around the fill.
     */
    private static Painter<JComponent> getSliderThumbDisabledPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(new BasicStroke(1.4f));
            g.setColor(color);
            g.fillOval(1, 3, w - 5, h - 5);
            g.setColor(new java.awt.Color(98, 97, 98));
            g.drawOval(1, 3, w - 5, h - 5);
        };
        return painter;
    }

    /**
     * Fills the whole header cell, then draws a 1 px vertical line at x = w-1 in (45,45,45),
     * giving each column a right-hand separator.
     */
    private static Painter<JComponent> getTableHeaderPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            g.fillRect(0, 0, w, h);
            g.setColor(new java.awt.Color(45, 45, 45));
            g.setStroke(new BasicStroke(1));
            g.drawLine(w - 1, 0, w - 1, h);
        };
        return painter;
    }

    /**
     * w and h are the lambda's own parameters, so reducing them does not touch the component. For
     * a 100 by 26 combo box, w becomes 94 and h 22, giving a rounded rectangle of 76 by 22 at
     * (3,3), so the rightmost 21 px are left unpainted.
     */
    private static Painter<JComponent> getComboBoxPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            w -= 6;
            h -= 4;
            g.setColor(color);
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 3, w - 18, h, 4, 4);
            g.fill(rect);
        };
        return painter;
    }

    /**
     * Same fill as the one-argument overload; when hasFocus is true, the same rectangle is also
     * stroked 2 px wide in (221,89,40).
     */
    private static Painter<JComponent> getComboBoxPainter(Color color, boolean hasFocus) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            w -= 6;
            h -= 4;
            g.setColor(color);
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 3, w - 18, h, 4, 4);
            g.fill(rect);
            Color orange = new Color(221, 89, 40);
            if (hasFocus) {
                g.setPaint(orange);
                RoundRectangle2D border = new RoundRectangle2D.Double(3, 3, w - 18, h, 4, 4);
                g.setStroke(new BasicStroke(2f));
                g.draw(border);
            }
        };
        return painter;
    }

    /**
     * Fills a rounded box and strokes its border in Ocean Background Grey, or in Ocean Orange when
     * hasFocus is true, then fills a triangle, white when inverted and black otherwise. The
     * triangle's x values come from h and its y values from w. For w = 20 and h = 22: after the
     * reductions w = 16 and h = 20, the side is 10, the height 8.66, offset = (26 - 10) / 2 = 8
     * and yOffset = 13 x 0.5 / 2 = 3.25. That gives the points (16.66,3.25), (16.66,13.25) and
     * (8,8.25), a triangle pointing toward smaller x.
     */
    private static Painter<JComponent> getArrowPainter(Color color, boolean hasFocus, boolean inverted) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            w -= 4;
            h -= 2;
            // g2 is the same object as g; both names are used for it below.
            Graphics2D g2 = g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setPaint(color);
            RoundRectangle2D rect = new RoundRectangle2D.Double(1, 0, w, h, 4, 4);
            g.fill(rect);
            g2.setPaint(OceanThemeManager.getInstance().getOceanColor("Ocean Background Grey",
                    new Color(45, 45, 45)));
            if (hasFocus) {
                g2.setPaint(OceanThemeManager.getInstance().getOceanColor("Ocean Orange", new Color(221, 89,
                        40)));
            }
            RoundRectangle2D border = new RoundRectangle2D.Double(1, 0, w, h, 4, 4);
            g2.setStroke(new BasicStroke(2f));
            g2.draw(border);
            if (inverted) {
                g2.setPaint(Color.white);
            } else {
                g2.setPaint(Color.black);
            }
            double scale = 0.5;
            double width = h * scale;
            double height = (width * Math.sqrt(3)) / 2;
            Double offset = ((h + 6) - width) / 2;
            Path2D myPath = new Path2D.Double();
            double yOffset = (w - 3) * (1 - scale) / 2;
            myPath.moveTo(offset + height, yOffset);
            myPath.lineTo(offset + height, yOffset + width);
            myPath.lineTo(offset, yOffset + width / 2);
            myPath.closePath();
            g2.fill(myPath);

        };
        return painter;
    }

    /**
     * Public, unlike the other factories. Fills the whole button with the state color and draws a
     * black triangle on top. For a 14 by 14 button: width = 8.4, height = 7.27, offset = (5.6 +
     * 0.56) / 2 = 3.08 and yOffset = 2.8. That gives the points (10.36,2.8), (10.36,11.2) and
     * (3.08,7.0), a triangle pointing toward smaller x.
     */
    public static Painter<JComponent> getScrollBarButtonPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Graphics2D g2 = g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setPaint(color);
            g.fillRect(0, 0, w, h);
            double scale = 0.6;
            double width = h * scale;
            double height = (width * Math.sqrt(3)) / 2;
            Double offset = ((h * (1 - scale) + (h * scale - height) / 2) / 2);
            Path2D myPath = new Path2D.Double();
            double yOffset = w * (1 - scale) / 2;
            myPath.moveTo(offset + height, yOffset);
            myPath.lineTo(offset + height, yOffset + width);
            myPath.lineTo(offset, yOffset + width / 2);
            myPath.closePath();
            g2.setPaint(Color.black);
            g2.fill(myPath);
        };
        return painter;

    }

    /**
     * A plain full-area fill; getPainter below draws the same thing.
     */
    private static Painter<JComponent> getScrollBarPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        };
        return painter;
    }

    private static Painter<JComponent> getPainter(Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        };
        return painter;
    }

    /**
     * A 1 px inset with 2 px corners, so toolbar buttons sit almost flush: a 24 by 24 button gets
     * a 22 by 22 fill at (1,1).
     */
    private static synchronized Painter<JComponent> getToolbarButtonBackgroundPainter(final Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(color);
            double width = w - 2;
            double height = h - 2;
            RoundRectangle2D rect = new RoundRectangle2D.Double(1, 1, width, height, 2, 2);
            g.fill(rect);
        };
        return painter;
    }

    /**
     * Draws a brighter copy at (3,2), then the base color at (1,1), both (w-4) by (h-4). The base
     * covers all but a 2 px strip on the right and a 1 px strip at the bottom, where the brighter
     * copy shows as an edge.
     */
    private static synchronized Painter<JComponent> getToolbarButtonBackgroundToggledPainter(final Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(color.brighter());
            double width = w - 4;
            double height = h - 4;
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 2, width, height, 2, 2);
            g.fill(rect);
            g.setPaint(color);
            rect = new RoundRectangle2D.Double(1, 1, width, height, 2, 2);
            g.fill(rect);
        };
        return painter;
    }

    /**
     * Components named ToolbarButton ignore the state color and get the manager's Ocean Background
     * Grey, with black passed as the second argument, so they look the same in every state that
     * uses this painter. Other components get a rounded fill inset 3 px; for example, 80 by 30
     * gives 74 by 24 at (3,3).
     */
    private static Painter<JComponent> getButtonBackgroundPainter(final Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // A component's name is null unless set, hence the null test before comparing.
            if (c.getName() != null && c.getName().equals("ToolbarButton")) {
                g.setPaint(OceanThemeManager.getInstance().getOceanColor("Ocean Background Grey",
                        java.awt.Color.black));
            } else {
                g.setPaint(color);
            }
            double width = w - 6;
            double height = h - 6;
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 3, width, height, 4, 4);
            g.fill(rect);
        };
        return painter;
    }

    /**
     * Same as the one-argument overload, plus a 2 px (221,89,40) outline when hasFocus is true.
     * BasicStroke centres the line on the rectangle edge, so half of it falls inside the fill.
     */
    private static Painter<JComponent> getButtonBackgroundPainter(final Color color, final boolean hasFocus) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (c.getName() != null && c.getName().equals("ToolbarButton")) {
                g.setPaint(OceanThemeManager.getInstance().getOceanColor("Ocean Background Grey",
                        java.awt.Color.black));
            } else {
                g.setPaint(color);
            }
            double width = w - 6;
            double height = h - 6;
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 3, width, height, 4, 4);
            g.fill(rect);
            if (hasFocus) {
                rect = new RoundRectangle2D.Double(3, 3, width, height, 4, 4);
                g.setPaint(new java.awt.Color(221, 89, 40));
                g.setStroke(new BasicStroke(2f));
                g.draw(rect);
            }
        };
        return painter;
    }

    /**
     * The mouse-over variant has no ToolbarButton check, so named toolbar buttons still show the
     * hover color.
     */
    private static Painter<JComponent> getButtonMouseOverBackgroundPainter(final Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(color);
            double width = w - 6;
            double height = h - 6;
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 3, width, height, 4, 4);
            g.fill(rect);
        };
        return painter;
    }

    /**
     * The focus-outline form of the mouse-over painter, drawing the same outline as the
     * two-argument button painter.
     */
    private static Painter<JComponent> getButtonMouseOverBackgroundPainter(final Color color, final boolean hasFocus) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(color);
            double width = w - 6;
            double height = h - 6;
            RoundRectangle2D rect = new RoundRectangle2D.Double(3, 3, width, height, 4, 4);
            g.fill(rect);
            if (hasFocus) {
                rect = new RoundRectangle2D.Double(3, 3, width, height, 4, 4);
                g.setPaint(new java.awt.Color(221, 89, 40));
                g.setStroke(new BasicStroke(2f));
                g.draw(rect);
            }
        };
        return painter;
    }

    /**
     * Tab fill: full height and width w-2, leaving a 2 px gap before the next tab, with corners of
     * 4.
     */
    private static Painter<JComponent> getTabBackgroundPainter(final Color color) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color);
            g.setPaint(color);
            double width = w - 2;
            double height = h;
            RoundRectangle2D rect = new RoundRectangle2D.Double(0, 0, width, height, 4, 4);
            g.fill(rect);
        };
        return painter;
    }

    /**
     * Same tab fill, with a 2 px orange outline when hasFocus is true.
     */
    private static Painter<JComponent> getTabBackgroundPainter(final Color color, final boolean hasFocus) {
        Painter<JComponent> painter = (g, c, w, h) -> {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setPaint(color);
            double width = w - 2;
            double height = h;
            RoundRectangle2D filledRect = new RoundRectangle2D.Double(0, 0, width, height, 4, 4);
            g.fill(filledRect);
            if (hasFocus) {
                RoundRectangle2D rect = new RoundRectangle2D.Double(0, 0, width, height, 4, 4);
                g.setPaint(new java.awt.Color(221, 89, 40));
                g.setStroke(new BasicStroke(2f));
                g.draw(rect);
            }
        };
        return painter;
    }

    /**
     * Runs on its own thread: it polls every 20 ms until the main window reports visible, then
     * hands off to the callback, which does the Swing work on the event thread.
     */
    private static class ApplyLAFRunnable implements Runnable {

        private final UpdateComponentTree updateCallback;
        /**
         * Set only by the task run through invokeAndWait; it stays false while the main window is
         * missing or hidden.
         */
        private boolean mainVisible = false;

        ApplyLAFRunnable(UpdateComponentTree updateCallback) {
            this.updateCallback = updateCallback;
        }

        @Override
        @SuppressWarnings("override")
        public void run() {
            // Checks visibility on the event thread, as Swing requires. Any exception leaves the
            // flag unchanged, so polling continues.
            Runnable r = () -> {
                try {
                    mainVisible = WindowManager.getDefault().getMainWindow().isVisible();
                } catch (Exception ex) {
                }
            };
            // There is no timeout: if the main window never becomes visible, this thread keeps
            // polling and the theme is never applied.
            while (!mainVisible) {
                try {
                    Thread.sleep(20);
                    EventQueue.invokeAndWait(r);
                } catch (Exception ex) {
                }
            }
            // Called on this polling thread; the callback itself is responsible for moving to the
            // event thread.
            updateCallback.applyAndUpdateUITree();
        }
    }

    /**
     * Callback contract for applying a look and feel and refreshing the UI once the main window is
     * showing.
     */
    public interface UpdateComponentTree {

        public void applyAndUpdateUITree();
    }

    /**
     * Applies the held look-and-feel instance and refreshes the main window. The constructor is
     * package-private, so instances are created within this package.
     */
    public static class NimbusUpdateComponentTree implements UpdateComponentTree {

        private final LookAndFeel laf;

        NimbusUpdateComponentTree(LookAndFeel laf) {
            this.laf = laf;
        }

        @Override
        public void applyAndUpdateUITree() {
            try {
                // invokeAndWait blocks the calling thread until the switch, the component-tree
                // update and the pack have finished on the event thread. Exceptions inside the
                // task or while waiting are discarded, so the caller gets no signal of failure.
                EventQueue.invokeAndWait(() -> {
                    try {
                        // Order matters: the look and feel must be set before
                        // updateComponentTreeUI so each component reinstalls its UI from the new
                        // defaults, and pack then resizes the window for the new fonts and insets.
                        UIManager.setLookAndFeel(laf);
                        SwingUtilities.updateComponentTreeUI(WindowManager.getDefault().getMainWindow());
                        WindowManager.getDefault().getMainWindow().pack();
                    } catch (Exception ex) {
                    }
                });
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Bold variant built on the Metal look and feel, as the Windows look and feel classes are not
     * accessible from JDK 17 code.
     */
    public static class WindowsBoldTheme extends MetalLookAndFeel {

        @Override
        public String getName() {
            return "WindowsBoldTheme";
        }

        @Override
        public UIDefaults getDefaults() {
            // Metal defaults plus the shared fonts, with no color changes. The colors come from
            // whatever Metal theme is current, which MetalLightGreenTheme's constructor may have
            // replaced.
            UIDefaults def = super.getDefaults();
            setFont(def);
            return def;
        }
    }

}
