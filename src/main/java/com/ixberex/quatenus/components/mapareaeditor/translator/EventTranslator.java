package com.ixberex.quatenus.components.mapareaeditor.translator;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.ixberex.quatenus.components.mapareaeditor.dataobjects.EventArgs;
import com.ixberex.quatenus.components.mapareaeditor.dataobjects.ScreenPoint;
import com.ixberex.quatenus.components.mapareaeditor.translator.interfaces.IEventTranslatorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Turns raw MotionEvents into tap, long tap, drag start, drag move and drop notifications for
 * registered observers.
 */
public class EventTranslator {
	private final long LONG_TAP_DELAY_MILIS = 1000L;
	// amount of pixels the pointer must move before a drag starts
	private final int DRAG_OFFSET = 20;
	// number of move events tolerated before the long tap is aborted
	private final int MOVE_EVENTS_THRESHOLD = 2;
	
	private List<IEventTranslatorListener> observers;
	/**
	 * Shared by every instance, so purge here affects all pending tasks on this one timer thread.
	 */
	private static Timer timer = new Timer();
	
	private ScreenPoint touchCoordinates;
	private LongTapScheduleRunner longTapScheduleRunner;
	private DragAction lastAction;
	// indicates whether a drag is in progress
	private boolean isDragging = false;

	public void addObserver(IEventTranslatorListener listener) {
		getObservers().add(listener);
	}

	public void removeObserver(IEventTranslatorListener listener) {
		getObservers().remove(listener);
	}

	public void removeAllObservers(){
		getObservers().clear();
	}
	
	/**
	 * Returns true only when some observer consumed the translated event; other actions are
	 * ignored.
	 */
	public boolean translate(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return processActionDown(event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return processActionMove(event);
		}  else if (event.getAction() == MotionEvent.ACTION_UP) {
			return processActionUp(event);
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			abortLongTap();
			moveEventsCounter = 0;
			isDragging = false;
			lastAction = null;
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Runs on the timer thread, not the UI thread, so listeners must not touch views directly.
	 */
	protected void doLongTap(final MotionEvent e) {
        fireEvent(e, new IEventSenderAction() {
			@Override
			public void doAction(IEventTranslatorListener listener, EventArgs eventArgs) {
				listener.onLongTap(eventArgs);
			}
		});                
	}
	
	private List<IEventTranslatorListener> getObservers() {
		if (observers == null) {
			observers = new ArrayList<IEventTranslatorListener>();
		}
		return observers;
	}

	private boolean processActionDown(MotionEvent event) {
		// Origin point for drag offset and for every EventArgs until the next down.
		touchCoordinates = new ScreenPoint(event.getX(), event.getY());
		// Only one long tap may be pending; a new down replaces the previous one.
		if (longTapScheduleRunner != null) {
			longTapScheduleRunner.cancel();
			longTapScheduleRunner = null;
		}
		// schedule new request for long tap
		longTapScheduleRunner = new LongTapScheduleRunner(this, event);
		timer.schedule(longTapScheduleRunner, LONG_TAP_DELAY_MILIS);
		// Down is never reported as consumed, even though a long tap is scheduled.
		return false;
	}

	/**
	 * Reset on up and on cancel, not on down.
	 */
	private int moveEventsCounter;
	
	/**
	 * Launches DragStart and DragMove events when appropriate.
	 */
	private boolean processActionMove(MotionEvent event) {
		// computes isOnDragMovement to know if the motion is a Drag type
		boolean isOnDragMovement = 
			(isDragging || isOffestReached(event));
		// Offset is checked even after the drag began; the result is only used while not dragging.
		Log.d("ROD", "isOnDragMovement=" + Boolean.valueOf(isOnDragMovement).toString());
		// aborts the pending long tap after enough move events
		if (++moveEventsCounter > MOVE_EVENTS_THRESHOLD) {
			abortLongTap();
		}

		// dispatches DragMove when dragging
		if (isDragging) {
			Log.d("ROD", "DragMove");
			lastAction = DragAction.DRAG_MOVE;
			// Once dragging, every move is a DragMove regardless of distance.
			return fireEvent(event, new IEventSenderAction() {
				@Override
				public void doAction(IEventTranslatorListener listener,
						EventArgs eventArgs) {
					listener.onDragMove(eventArgs);
				}
			});
		} 
		// dispatches DragStart when move is "isOnDragMovement" for the first time
		else if ((!isDragging) && (isOnDragMovement)) {
			Log.d("ROD", "DragStart"); 
			lastAction = DragAction.DRAG_START;
			// set's dragging action flag
			isDragging = true;
			return fireEvent(event, new IEventSenderAction() {
				@Override
				public void doAction(IEventTranslatorListener listener,
						EventArgs eventArgs) {
					listener.onDragStart(eventArgs);
				}
			});
		}
		// no event is fired
		return false;
	}
	
	/**
	 * Up yields nothing, Tap, or Drop depending on whether the long tap was still pending and
	 * whether a drag ran.
	 */
	private boolean processActionUp(MotionEvent event) {
		// True only if the long tap had not yet fired, so a finished long tap suppresses Tap.
		boolean longTapAborted = abortLongTap();
		moveEventsCounter = 0;
		
		// nothing is dispatched when no long tap was pending and no drag is in progress
		if (!longTapAborted && !isDragging) {
			return false;
		}
		// dispatches Tap when user is not dragging
		if (!isDragging) {
			return fireEvent(event, new IEventSenderAction() {
				@Override
				public void doAction(IEventTranslatorListener listener,
						EventArgs eventArgs) {
					listener.onTap(eventArgs);
			}});
		}
		
		// publishes drop when dragging was performed prior to inspection
		lastAction = DragAction.DROP;
		// Cleared before firing so listeners see the drag as finished.
		isDragging = false;
		Log.d("ROD", "Drop");
		return fireEvent(event, new IEventSenderAction() {
			@Override
			public void doAction(IEventTranslatorListener listener,
					EventArgs eventArgs) {
				listener.onDrop(eventArgs);
			}
		});
	}

	/**
	 * Returns TimerTask.cancel's result: true only when the task had not yet run.
	 */
	private boolean abortLongTap(){
		boolean result = false;
		if (longTapScheduleRunner != null) {
			result = longTapScheduleRunner.cancel();
			longTapScheduleRunner = null;
			// Removes cancelled tasks from the shared timer queue so they are not retained.
			timer.purge();
		}
		return result;
	}
	
	/**
	 * Also true when no down was seen, so the first move then starts a drag.
	 */
	private boolean isOffestReached(MotionEvent event){
		boolean reached = true;
		if (touchCoordinates != null) {
			// current motion coordinates
			float currX = event.getX();
			float currY = event.getY();
			// initial motion coordinates
			float orgX = touchCoordinates.getX();
			float orgY = touchCoordinates.getY();
			// computes offset deltas
			float deltaX = Math.abs(currX - orgX);
			float deltaY = Math.abs(currY - orgY);
			// Both axes must be under 20 px to stay below the offset; e.g. dx 25, dy 0 starts a
			// drag.
			reached = !((deltaX < DRAG_OFFSET) && (deltaY < DRAG_OFFSET));
		}
		return reached;
	}

	/**
	 * Calls observers in order, ORing consumption; an observer setting stop-chain hides the event
	 * from later ones.
	 */
	private boolean fireEvent(MotionEvent event, IEventSenderAction action) {
		// One EventArgs shared by all observers, so flags set by one are seen by the next.
		EventArgs eventArgs = getEventArgsForEvent(event);
		boolean consumed = false;
		for (IEventTranslatorListener candidate : getObservers()) {
			action.doAction(candidate, eventArgs);
			consumed |= eventArgs.isEventConsumed();
			if (eventArgs.isStopEventChain()) {
				break;
			}
		}		
		return consumed;
	}
	
	private interface IEventSenderAction {
		void doAction(IEventTranslatorListener listener, EventArgs eventArgs);
	}
	
	private EventArgs getEventArgsForEvent(MotionEvent e) {
		EventArgs result = new EventArgs();
		// Requires a prior down; touchCoordinates must not be null here.
		result.setOriginScreenPoint(touchCoordinates.convertToAndroidNativeScreenPoint());
		result.setCurrentScreenPoint(new Point((int) e.getX(), (int) e.getY()));
		
		return result;
	}
}
