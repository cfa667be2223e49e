/*
 * Holds one java.awt.Color and converts it to and from Java serialization bytes. The byte
 * constructor reads a single object through an ObjectInputStream. That stream rejects any class
 * other than primitives, Color, ColorSpace, ICC_Profile, their subclasses and arrays of these. A
 * rejected class, bad data or any other exception leaves the colour red. getBytes writes the held
 * colour back out, or returns null when none is set.
 */
package com.ralvadex.oceanview.core.options;

import java.awt.Color;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public final class ExtColor {

    private java.awt.Color color;

    public ExtColor() {
    }

    public ExtColor(byte[] content) {
        ObjectInputStream objin = null;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(content);
            // resolveClass runs for every class descriptor in the stream, including nested ones,
            // so an unexpected class stops deserialization before its instance is built.
            objin = new ObjectInputStream(in) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    Class<?> cls = super.resolveClass(desc);
                    if (!isColorClass(cls)) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in color data");
                    }
                    return cls;
                }
            };
            Object obj = objin.readObject();
            // A readable object that is not a Color leaves the colour unset, so getColor returns
            // null.
            if (obj instanceof Color) {
                setColor((Color) obj);
            }
        } catch (Exception ex) {
            // Any failure, including a null or truncated array, falls back to red.
            setColor(java.awt.Color.red);
        } finally {
            try {
                if (objin != null) {
                    objin.close();
                }
            } catch (IOException ex) { // ignore
            }
        }
    }

    private static boolean isColorClass(Class<?> cls) {
        Class<?> type = cls;
        // Array types are unwrapped to their element type, so float[] is checked as float and
        // Color[] as Color.
        while (type.isArray()) {
            type = type.getComponentType();
        }
        return type.isPrimitive()
                || Color.class.isAssignableFrom(type)
                || ColorSpace.class.isAssignableFrom(type)
                || ICC_Profile.class.isAssignableFrom(type);
    }

    public void setColor(java.awt.Color clr) {
        this.color = clr;
    }

    public java.awt.Color getColor() {
        return this.color;
    }

    public byte[] getBytes() throws IOException {
        // With no colour there is nothing to write, so callers must handle a null array.
        if (this.getColor() == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(out);
        Color clr = this.getColor();
        // A colour that is not Serializable is stored as blue instead.
        if (!(clr instanceof Serializable)) {
            // making sure if Java don't handle every Color as serializable
            clr = java.awt.Color.blue;
        }
        objOut.writeObject(clr);
        objOut.close();
        return out.toByteArray();
    }
}
