package com.ralvadex.oceanview.core.dialogs;

import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The serial port field of the add device dialog, typed into by the user.
 */
public class SerialPortEditPanelTest {

    @Test
    public void firstTypedCharacterMakesThePortValid() throws Exception {
        boolean[] valid = new boolean[1];
        EventQueue.invokeAndWait(() -> {
            SerialPortEditPanel panel = new SerialPortEditPanel((p, v) -> valid[0] = v);
            panel.setSerialPort("");
            JTextField field = (JTextField) ((Container) panel.getComponent(0)).getComponent(1);
            // as Swing does: key listeners first, then the key is put in the field
            for (KeyListener l : field.getKeyListeners()) {
                l.keyTyped(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'C'));
            }
            field.replaceSelection("C");
        });
        EventQueue.invokeAndWait(() -> { });
        assertTrue(valid[0]);
    }
}
