package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/** Runs a document's commands by the handlers registered for them. */
public class CommandBus {

    private final Map<Command, Consumer<Object>> handlers = new ConcurrentHashMap<>();
    private final Map<Command, Boolean> onEventThread = new ConcurrentHashMap<>();

    /** Registers the handler of the command; onEventThread tells whether it must run on the Swing event thread. */
    public void register(Command command, Consumer<Object> handler, boolean eventThread) {
        handlers.put(command, handler);
        // Registering a command again replaces both its handler and its thread flag.
        onEventThread.put(command, eventThread);
    }

    /** Whether the command must run on the event thread (FALSE: it may run in the background); null when it has no handler. */
    public Object query(Command command, Object argument) {
        // The argument is not read; the answer depends on the command only.
        return onEventThread.get(command);
    }

    /** Runs the command's handler with the argument; a command without handler does nothing. */
    public void execute(Command command, Object argument) {
        Consumer<Object> handler = handlers.get(command);
        if (handler != null) {
            // The handler runs on the calling thread; nothing here moves it to the event thread.
            handler.accept(argument);
        }
    }
}
