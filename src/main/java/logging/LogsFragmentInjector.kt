package logging

/** The fragment component's side that LogsFragment is injected through (it has nothing to inject). */
interface LogsFragmentInjector
