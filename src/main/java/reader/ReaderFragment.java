package reader;

import android.os.Bundle;

import app.publication.PublicationOpener;

import com.facebook.react.ReactFragment;

public final class ReaderFragment extends ReactFragment {
    /**
     * Static, so one callback is shared by all instances and outlives them.
     */
    public static PublicationOpener callback;

    /** The reader is gone, so the next publication may open, as when its activity is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ReaderDimensions.getInstance().clear();
    }

    /**
     * Builds the reader fragment for a React component and its launch options.
     */
    public static final class ReaderFragmentBuilder {
        private String componentName;
        private Bundle launchOptions;
        private boolean killOnContainerPause;

        public ReaderFragmentBuilder setComponentName(String componentName) {
            this.componentName = componentName;
            return this;
        }

        public ReaderFragmentBuilder setLaunchOptions(Bundle launchOptions) {
            this.launchOptions = launchOptions;
            return this;
        }

        /** Whether the React instance goes with the container when it pauses; kept in the arguments. */
        public ReaderFragmentBuilder setKillOnContainerPause(boolean killOnContainerPause) {
            this.killOnContainerPause = killOnContainerPause;
            return this;
        }

        public ReaderFragment build() {
            Bundle arguments = new Bundle();
            arguments.putString(ARG_COMPONENT_NAME, componentName);
            arguments.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
            arguments.putBoolean(ARG_KILL_ON_CONTAINER_PAUSE, killOnContainerPause);
            ReaderFragment fragment = new ReaderFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    public static final String ARG_KILL_ON_CONTAINER_PAUSE = "arg_kill_on_container_pause";
}
