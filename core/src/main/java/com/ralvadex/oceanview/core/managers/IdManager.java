/*
 * Hands out integer ids from seven separate pools, one per Identification kind, each a stack
 * filled from the kind's range so the lowest free id comes out first. getIdNumber pops the next id
 * and refills a pool that has run dry, returnIdNumber pushes an id back unless it is already
 * there, reuseIdNumber pulls one chosen id out of its pool, and returnAll resets a pool. View ids
 * are also checked against a caller-supplied lock list, and locked ones are skipped. All state
 * lives in the single instance, and none of the methods take a lock.
 */
package com.ralvadex.oceanview.core.managers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Singleton class to manage and return requested id numbers.
 * 
 * @apiviz.landmark
 * @apiviz.stereotype singleton
 */
public class IdManager {
    
    /**
     * Fills every pool once, so the first request of any kind finds ids ready.
     */
    private IdManager() {
        initSelf();
    }
    
    /**
     * Gets the instance of this object.
     *
     * @return instance of thisClass
     */
    public static IdManager getInstance() {
        // The JVM initializes the holder class only when this line first runs, so the single
        // instance and its filled pools are built on first use.
        return IdManagerHolder.INSTANCE;
    }
    
    private static class IdManagerHolder {
        private static final IdManager INSTANCE = new IdManager();
    }
    
    private void initSelf() {
        intialize();
    }
    
    /**
     * Public, so it can also be called later; doing so refills all seven pools from scratch and
     * puts back every id, including ones already handed out.
     */
    public void intialize() {
        
        initializeDevice();
        initializeAcquire();
        initializeOutput();
        initializeAlgorithm();
        initializeView();
        initializeData();
        initializeValue();
    }
    
    /**
     * Clears before filling, so repeated calls rebuild the pool rather than stacking a second copy
     * of the range.
     */
    private void initializeDevice() {
        
        final Identification range = Identification.DEVICE;
        
        //Clear any old objects that might have this id
        device.clear();
        
        // Pushes from end down to start plus one, leaving start plus one on top; with start 0 and
        // end 3 the stack holds 3, 2, 1 and pops give 1, 2, 3. The start value itself is never
        // pushed, and if end is not above start the pool stays empty and the following pop throws
        // EmptyStackException.
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            device.push( n );
        }
    }
    
    private void initializeAcquire() {
        
        final Identification range = Identification.ACQUIRE;
        
        //Clear any old objects that might have this id
        acquire.clear();
        
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            acquire.push( n );
        }
    }
    
    private void initializeOutput() {
        
        final Identification range = Identification.OUTPUT;
        
        //Clear any old objects that might have this id
        output.clear();
        
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            output.push( n );
        }
    }
    
    private void initializeAlgorithm() {
        
        final Identification range = Identification.ALGORITHM;
        
        //Clear any old objects that might have this id
        algorithm.clear();
        
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            algorithm.push( n );
        }
    }
    
    private void initializeView() {
        
        final Identification range = Identification.VIEW;
        
        //Clear any old objects that might have this id
        view.clear();
        
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            view.push( n );
        }
    }
    
    private void initializeData() {
        
        final Identification range = Identification.DATA;
        
        //Clear any old objects that might have this id
        data.clear();
        
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            data.push( n );
        }
    }
    
    private void initializeValue() {
        
        final Identification range = Identification.VALUE;
        
        //Clear any old objects that might have this id
        value.clear();
        
        for( Integer n = range.getEnd(); n > range.getStart(); --n ) {
            value.push( n );
        }
    }
    
     /**
     * Retrieve an Id for a given parameter type.
     * View ids that are listed in the view lock are skipped.
     *
     * @param range
     * @return result
     */
    public Integer getIdNumber(final Identification range) {
        
        // A null range throws NullPointerException here, since a switch on an enum reads its
        // ordinal.
        switch( range ) {
            
            case DEVICE:                
                
                // A dry pool is refilled with the full range, so ids handed out earlier and not
                // yet returned can come out again.
                if( device.empty() ) {
                    initializeDevice();
                }
                
                return device.pop();
                
            case ACQUIRE:                
                
                if( acquire.empty() ) {
                    initializeAcquire();
                }
                
                return acquire.pop();
                
            case OUTPUT:                
                
                if( output.empty() ) {
                    initializeOutput();
                }
                
                return output.pop();
                
            case ALGORITHM:                
                
                if( algorithm.empty() ) {
                    initializeAlgorithm();
                }
                
                return algorithm.pop();
                
            case VIEW:                
                
                if( view.empty() ) {
                    initializeView();
                }

                // test holds the current candidate; suspect keeps the locked ids popped on the way
                // so they can be restored afterwards.
                Integer test		= null;
                List<Integer>	suspect	= new ArrayList<Integer>();
                
                // Guard again duplication Ids that can be assigned at the same time
                boolean		found		= false;
                // Records that the pool was already refilled once in this call, so a second
                // run-dry ends the search instead of looping forever.
                boolean		refilled	= false;
                
                // Find id number is not in use
                while( !found ) {
                    
                    if( view.empty() ) {
                        // Every id of the range turned out locked: put the skipped ones back and
                        // report failure with -1.
                        if( refilled ) {
                            suspect.stream().forEach( (recover) -> {
                                    view.push( recover );
                            });
                            return -1;
                        }
                        initializeView();
                        // The refill starts again from the full range, so the skipped ids are
                        // dropped here rather than pushed on top of it.
                        suspect.clear();
                        refilled = true;
                    }
                    
                    test = view.pop();
                    // i counts down once per lock entry that differs from the candidate; it
                    // reaches 0 only when the loop ends without a match, and an empty lock list
                    // leaves it at 0 at once.
                    int i = viewLock.size();
                    
                    for( Integer t : viewLock ) {
                        
                        if( t.intValue() == test.intValue() ) {
                            suspect.add( t );
                            break;
                        }
                        
                        --i;
                    }
                    
                    // Example: pool 1, 2, 3 from the top and lock list [1, 2]; 1 and 2 are popped
                    // into suspect, 3 passes and is returned, and 1 then 2 are pushed back, so the
                    // pool reads 2, 1 from the top.
                    if( i == 0 ) {
                        found = true;
                        
                        // Push the skipped locked ids back onto the stack
                        suspect.stream().forEach( (recover) -> {
                                view.push( recover );
                        });
                    }
                    
                }
                
                return test;
                
            case DATA:                
                
                if( data.empty() ) {
                    initializeData();
                    // Same outcome as the other kinds: this pops from the pool that was just
                    // refilled.
                    return data.pop();
                }
                
                return data.pop();
                
            case VALUE:                
                
                if( value.empty() ) {
                    initializeValue();
                }
                
                return value.pop();
                
            default:
                break;
        }
        
        // Reached only through the default branch, for an Identification constant not handled by
        // the cases above.
        return -1;
    }
    
    /**
     * Return an Id back into the stack for a given parameter type
     * 1. Check to see if the return ID is already on the stack
     *
     * @param range
     * @param id
     */
    public void returnIdNumber(final Identification range, final Integer id) {
        
        switch( range ) {
                
            case DEVICE:
                
                // Stack.search returns -1 when the id is absent, so an id already free is not
                // added twice. Any other value is pushed whatever it is, and becomes the next id
                // handed out for that kind.
                if( device.search(id) == -1 ) {
                    device.push( id );
                }
                
                break;
                
            case ACQUIRE:
                
                if( acquire.search(id) == -1 ) {
                    acquire.push( id );
                }
                
                break;
                
            case OUTPUT:
                
                if( output.search(id) == -1 ) {
                    output.push( id );
                }
                
                break;
                
            case ALGORITHM:
                
                if( algorithm.search(id) == -1 ) {
                    algorithm.push( id );
                }
                
                break;
                
            case VIEW:
                
                if( view.search(id) == -1 ) {
                    view.push( id );
                }
                
                break;
                
            case DATA:
                
                if( data.search(id) == -1 ) {
                    data.push( id );
                }
                
                break;
                
            case VALUE:
                
                if( value.search(id) == -1 ) {
                    value.push( id );
                }
                
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Reuse an Id to a given parameter type
     *
     * @param range
     * @param id
     */
    public void reuseIdNumber(final Identification range, final Integer id) {
        
        // Shared by every case below: test is the last popped id, suspect the ids popped above the
        // requested one.
        Integer	test		= null;
        boolean		found		= false;
        List<Integer>	suspect	= new ArrayList<Integer>();
        
        switch( range ) {
                
            case DEVICE:
                
                // Checking membership first guarantees the pop loop meets the id before the stack
                // empties; an id not in the pool, such as one already handed out, leaves the pool
                // untouched.
                if( device.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = device.pop();
                        
                        // Compares int values, since != on two Integer objects would test identity
                        // rather than value.
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    // The popped ids go back in pop order, so their order flips:
                                    // pool 1, 2, 3, 4 with id 3 reused ends as 2, 1, 4 from the
                                    // top, and the next getIdNumber yields 2.
                                    device.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            case ACQUIRE:
                
                if( acquire.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = acquire.pop();
                        
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    acquire.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            case OUTPUT:
                
                if( output.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = output.pop();
                        
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    output.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            case ALGORITHM:
                
                if( algorithm.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = algorithm.pop();
                        
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    algorithm.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            case VIEW:
                
                if( view.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = view.pop();
                        
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    view.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            case DATA:
                
                if( data.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = data.pop();
                        
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    data.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            case VALUE:
                
                if( value.contains( id ) ) {
                    
                    while( !found ) {
                        
                        test = value.pop();
                        
                        if( test.intValue() != id.intValue() ) {
                            suspect.add( test );
                        }
                        else {
                            found = true;
                            
                            // Push back the ids popped before the requested one
                            suspect.stream().forEach( (recover) -> {
                                    value.push( recover );
                            });
                        }
                    }
                }
                
                break;
                
            default:
                break;
        }
    }
    
     /**
     * Return all Id back to the original starting state for a given parameter type.
     *
     * @param range
     */
    public void returnAll(final Identification range) {
        
        // Each case refills its pool with the full range, discarding whatever order and returned
        // ids the pool held before.
        switch( range ) {
                
            case DEVICE:
                
                initializeDevice();
                break;
                
            case ACQUIRE:
                
                initializeAcquire();
                break;
                
            case OUTPUT:
                
                initializeOutput();
                break;
                
            case ALGORITHM:
                
                initializeAlgorithm();
                break;
                
            case VIEW:
                
                initializeView();
                break;
                
            case DATA:
                
                initializeData();
                break;
                
            case VALUE:
                
                initializeValue();
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Set a list of object references that define the id numbers unavailable for View
     * because they are being used
     *
     * @param list
     */
    public void setViewLock(final List<Integer> list) {
        // Stores the caller's list itself, so later changes to that list change which view ids
        // getIdNumber skips; a null list makes the next view request throw NullPointerException.
        viewLock = list;
    }
    
    /**
     * Empty until setViewLock is called, so view ids are handed out without skipping until then.
     */
    private List<Integer>	viewLock			= new ArrayList<Integer>();

    /**
     * One stack per Identification kind; the top element is the next id getIdNumber returns for
     * that kind.
     */
    private final Stack<Integer> device			= new Stack<>();
    private final Stack<Integer> acquire		= new Stack<>();
    private final Stack<Integer> output			= new Stack<>();
    private final Stack<Integer> algorithm		= new Stack<>();
    private final Stack<Integer> view			= new Stack<>();
    private final Stack<Integer> data			= new Stack<>();
    private final Stack<Integer> value			= new Stack<>();
}
