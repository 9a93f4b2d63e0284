/*
 * Runs a filter dialog for a JTable and applies the resulting RowFilter. getFilter builds a
 * FilterDialog seeded with the table's stored filter data and value map, copies the dialog's
 * edited data back into the table, and records whether the user pressed OK. actionPerformed then
 * hands the filter to the table's TableRowSorter, or to a BSortedTable that filters itself. The
 * applyFilter flag carries that outcome between calls and is read back through isFilterApplied.
 */
package com.obroren.common.ui.actions;

import com.obroren.common.define.CommonStrings;
import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.dialog.FilterDialog;
import com.obroren.common.ui.table.BSortedTable;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.table.TableRowSorter;

public class TableFilterAction extends AbstractAction
{
    private JTable table;
    /**
     * Set from the dialog's OK result on each getFilter call, and cleared again when the dialog
     * yields a null filter.
     */
    private boolean applyFilter;
    private java.util.HashMap<String,String[]> filterValueMap;
    
    /**
     * Default constructor
     */
    public TableFilterAction()
    {
        super(ResourceManager.getString(CommonStrings.KEY_FILTER));

        putValue(Action.NAME, ResourceManager.getString(CommonStrings.KEY_FILTER));
        putValue(Action.SHORT_DESCRIPTION, ResourceManager.getString(CommonStrings.KEY_FILTER));
    }
    
    /**
     * Constructor
     * 
     * @param table The table to operate on
     */
    public TableFilterAction(JTable table, java.util.HashMap<String,String[]> filterValueMap)
    {
        this();
       
        this.table = table;
        setFilterValueMap(filterValueMap);
    }
    
    public void setFilterValueMap(java.util.HashMap<String,String[]> filterValueMap)
    {
        this.filterValueMap = filterValueMap;
    }
   
    /**
     * Executes the action
     */
    @SuppressWarnings("unchecked")
    public void actionPerformed(ActionEvent event)
    {
        // getFilter also stores the edited filter data in the table and sets applyFilter, so the
        // test below sees this run's outcome.
        RowFilter rowFilter = getFilter(true);
        
        if(applyFilter)
        {
            setFilter(rowFilter);
        }
        // A null filter means nothing is filtered even after OK. If OK was pressed, setFilter has
        // already passed null, which removes any filter from a TableRowSorter.
        if (rowFilter == null)
        	applyFilter = false;
    }
    
    @SuppressWarnings("unchecked")
	public RowFilter<Object,Object> getFilter(boolean showDialog)
    {
        // Tables other than BSortedTable have no stored data, so the dialog starts from null.
        FilterDialog filterDialog = new FilterDialog(null, table, getFilterData(), filterValueMap);
        // With showDialog false the dialog is never shown, so the filter is rebuilt from stored
        // data and the dialog's own OK state alone.
        if(showDialog)
        	filterDialog.setVisible(true);
        setFilterData(filterDialog.getFilterData());
        applyFilter = filterDialog.isOk();
        
        return filterDialog.getFilter();
    }
    
    public boolean isFilterApplied()
    {
    	return applyFilter;
    }
    
    /*
     * Sets the filter
     */
    @SuppressWarnings("unchecked")
    private void setFilter(RowFilter rowFilter)
    {
        RowSorter rowSorter = table.getRowSorter();
        
        // A TableRowSorter takes precedence. A BSortedTable without one filters itself, and any
        // other table is left unchanged.
        if(rowSorter != null && rowSorter instanceof TableRowSorter)
        {
            ((TableRowSorter) rowSorter).setRowFilter(rowFilter);
        }
        else if(table instanceof BSortedTable)
        {
            ((BSortedTable) table).setFilter(rowFilter);
        }    
    }
    
    /*
     * Gets the stored filter data
     */
    private Vector getFilterData()
    {
        if(table instanceof BSortedTable)
            return ((BSortedTable) table).getFilterData();
        else // None of the tables we support
            return null;
    }
    
    /*
     * Sets the filter data
     */
    private void setFilterData(Vector filterData)
    {        
        if(table instanceof BSortedTable)
            ((BSortedTable) table).setFilterData(filterData);
    }
}
