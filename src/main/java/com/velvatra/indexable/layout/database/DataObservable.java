package com.velvatra.indexable.layout.database;

import android.database.Observable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Observers are notified last registered first while holding the list lock, so registering or
 * unregistering from another thread waits until the pass ends.
 */
public class DataObservable extends Observable<DataObserver> {

	/**
	 * Invokes {@link DataObserver#onChanged()} on each observer, last registered first.
	 */
	public void notifyChanged() {
		AppMethodBeat.i(39277);
		try {
			synchronized (mObservers) {
				for (int i = mObservers.size() - 1; i >= 0; i--) {
					mObservers.get(i).onChanged();
				}
			}
		} finally {
			AppMethodBeat.o(39277);
		}
	}

	/**
	 * Invokes {@link DataObserver#onInvalidated(int)} on each observer, last registered first.
	 *
	 * @param position the value passed on to each observer
	 */
	public void notifyInvalidated(int position) {
		AppMethodBeat.i(39280);
		try {
			synchronized (mObservers) {
				for (int i = mObservers.size() - 1; i >= 0; i--) {
					mObservers.get(i).onInvalidated(position);
				}
			}
		} finally {
			AppMethodBeat.o(39280);
		}
	}
}
