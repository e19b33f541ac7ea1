package backend;

import java.util.Map;

/**
 * The stand-in backend's commands of the comic creation screen.
 */
class CreationCommands {
    private final StubBackend backend;

    CreationCommands(StubBackend backend) {
        this.backend = backend;
    }

    void register(Map<String, StubBackend.Command> commands) {
    }
}
