package com.ralvadex.oceanview.core.node.view.table;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only table model with one row per bean and one column per bean property. A property is a
 * public no-argument getter (getX or isX) and its column is named after it without the prefix, so
 * getPeakXValue gives the column "PeakXValue". setColumnRestrictions limits the table to the named
 * columns, in the order given.
 *
 * @param <T> the bean type of the rows
 */
public class BeanTableModel<T> extends AbstractTableModel {

    /**
     * @param beanClass the class whose getters become the columns
     */
    public BeanTableModel(Class<T> beanClass) {
        for (Method method : beanClass.getMethods()) {
            String name = propertyName(method);
            if (null != name && !properties.containsKey(name)) {
                properties.put(name, method);
            }
        }
        columns.addAll(properties.values());
    }

    /**
     * The property name of a getter, or null when the method is not one. getClass is left out.
     */
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return name.substring(3);
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return name.substring(2);
        }
        return null;
    }

    /**
     * Shows only the named properties, in the order of the list. Names that are not properties of
     * the bean are skipped. A null or empty list shows every property again.
     *
     * @param restrictions property names such as "PeakXValue"
     */
    public void setColumnRestrictions(List<String> restrictions) {
        columns.clear();
        if (null == restrictions || restrictions.isEmpty()) {
            columns.addAll(properties.values());
        } else {
            for (String name : restrictions) {
                Method method = properties.get(name);
                if (null != method) {
                    columns.add(method);
                }
            }
        }
        fireTableStructureChanged();
    }

    /**
     * Appends a row for the bean.
     */
    public void addRow(T bean) {
        rows.add(bean);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    /**
     * Removes the rows from start to end, both included.
     */
    public void removeRowRange(int start, int end) {
        rows.subList(start, end + 1).clear();
        fireTableRowsDeleted(start, end);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return propertyName(columns.get(column));
    }

    @Override
    public Class<?> getColumnClass(int column) {
        Class<?> type = columns.get(column).getReturnType();
        if (type.isPrimitive()) {
            // JTable picks its renderer from the class, so primitives are given as their wrappers.
            if (type == int.class) {
                return Integer.class;
            } else if (type == double.class) {
                return Double.class;
            } else if (type == boolean.class) {
                return Boolean.class;
            } else if (type == long.class) {
                return Long.class;
            } else if (type == float.class) {
                return Float.class;
            }
            return Object.class;
        }
        return type;
    }

    @Override
    public Object getValueAt(int row, int column) {
        try {
            return columns.get(column).invoke(rows.get(row));
        } catch (IllegalAccessException ex) {
            return null;
        } catch (InvocationTargetException ex) {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    private final Map<String, Method> properties = new LinkedHashMap<String, Method>();
    private final List<Method> columns = new ArrayList<Method>();
    private final List<T> rows = new ArrayList<T>();
}
