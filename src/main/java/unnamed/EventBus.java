package unnamed;

/** The bus that jobs post their reports on: the report bus under the name the fitting code gives it. */
public class EventBus extends ReportBus {
}
