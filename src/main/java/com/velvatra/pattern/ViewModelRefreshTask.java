package com.velvatra.pattern;

import com.bx.soraka.trace.core.AppMethodBeat;

// Runnable that re-binds the given view model
public class ViewModelRefreshTask implements Runnable {
    public ViewModel viewModel;

    public ViewModelRefreshTask() {
    }

    /**
     * viewModel must be set before run. This class never assigns it.
     */
    public void run() {
        AppMethodBeat.i(30543);
        this.viewModel.refresh();
        AppMethodBeat.o(30543);
    }
}
