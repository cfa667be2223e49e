package com.ralvadex.oceanview.core.managers;

/**
 * The kinds of id that IdManager hands out. Each kind owns its own range, so an id names one node
 * or data item across all managers. IdManager never issues the start value of a range; it hands
 * out start+1 to end.
 * 
 * Acquisition ids stay above 100, so values up to 100 can mark static data; acquisition group
 * data ids are the acquisition id times ten, which keeps them above 999.
 */
public enum Identification {
    
    DEVICE( 0, 99 ),
    ACQUIRE( 100, 199 ),
    OUTPUT( 200, 299 ),
    ALGORITHM( 300, 599 ),
    VIEW( 700, 899 ),
    DATA( 900, 999 ),
    VALUE( 2000, 3999 );
    
    private Identification( int start, int end ) {
        this.start = start;
        this.end = end;
    }
    
    /**
     * Lower bound of the range; this value itself is never issued.
     */
    public int getStart() {
        return start;
    }
    
    /**
     * Highest id of the range.
     */
    public int getEnd() {
        return end;
    }
    
    private final int start;
    private final int end;
}
