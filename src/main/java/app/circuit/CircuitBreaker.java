package app.circuit;

// CircuitBreaker implements a circuit breaker that supports three states:
// Closed, HalfOpen, Open.
public class CircuitBreaker {
    public static class Config {
        public int successThreshold; // successful requests needed in half open state before closing again

        // customized or default values
        public int requestVolumeThreshold = 5;
        public float failureRateThreshold = 0.75f;
        /**
         * 300000 ms is five minutes.
         */
        public long windowMillis = 300000; // the longer the larger portion of failure record will be kept
        public long openMillis = 6000;
    }

    private enum State {
        Closed,
        HalfOpen,
        Open
    }

    private static class Snapshot {
        public State state;
        public long generation;

        public Snapshot(State state, long generation) {
            this.state = state;
            this.generation = generation;
        }
    }

    /**
     * A Permit holds the generation current when it was issued, and its result counts only while
     * that generation is still current.
     */
    public static class Permit {
        public boolean allowed;
        private long generation;
        private CircuitBreaker breaker;

        private Permit(boolean allowed, long generation, CircuitBreaker breaker) {
            this.allowed = allowed;
            this.generation = generation;
            this.breaker = breaker;
        }

        // Will be called after a request has been executed using
        // the permit.
        public void recordResult(boolean success) {
            breaker.recordResult(this.generation, success);
        }
    }

    private int requestCount; // number of requests in current window
    private int failureCount; // number of failure requests for the current window
    private int consecutiveSuccesses; // consecutive successes in the current window
    private int consecutiveFailures; // consecutive failures, not reset with the window

    private State state;
    private long expiryTime; // window will not expire in half open state, where expiryTime == 0
    private long generation;

    private Config config;

    public CircuitBreaker() {
        this(new Config());
    }

    public CircuitBreaker(Config config) {
        this.state = State.Closed;
        this.config = config;
    }

    private void recordResult(long generation, boolean success) {
        synchronized (this) {
            long current = System.currentTimeMillis();
            // The snapshot is taken first so that any expiry already due is applied before the
            // generation check.
            Snapshot s = this.snapshot(current);
            // Every window reset or state change bumps the generation. A result from an earlier
            // permit is dropped, even one issued just before a Closed window expired.
            if (s.generation != generation) {
                return;
            }

            if (success) {
                this.onSuccess(s.state, current);
            } else {
                this.onFailure(s.state, current);
            }
        }
    }

    // shouldOpen determines the condition of transitioning from Closed state to
    // Open state: enough failures at a high enough failure rate, or too many
    // consecutive failures.
    private boolean shouldOpen() {
        // With the defaults, 5 failures in 6 requests (0.83) opens the breaker, but 5 in 7 (0.71)
        // does not. This only runs right after a failure is counted, so requestCount is at least
        // 1.
        if (this.failureCount >= this.config.requestVolumeThreshold
                && (float) this.failureCount / (float) this.requestCount >= this.config.failureRateThreshold) {
            return true;
        }
        if (this.consecutiveFailures > 5)
            return true;
        return false;
    }

    private void transitionTo(State target, long current) {
        // A same-state transition keeps the window and the generation, so outstanding permits stay
        // valid.
        if (this.state == target) {
            return;
        }

        this.state = target;
        this.resetWindow(current);
    }

    private void onSuccess(State state, long current) {
        switch (state) {
            case Closed:
                this.requestCount += 1;
                this.consecutiveSuccesses += 1;
                this.consecutiveFailures = 0;
                break;
            case HalfOpen:
                this.requestCount += 1;
                this.consecutiveSuccesses += 1;
                this.consecutiveFailures = 0;
                // In HalfOpen a failure goes straight to Open, so failureCount stays 0 here. With
                // successThreshold 2 the breaker closes on the third success; with the default 0
                // it closes on the first.
                if (this.requestCount - this.failureCount > this.config.successThreshold) {
                    this.transitionTo(State.Closed, current);
                }
                break;
        }
    }

    private void onFailure(State state, long current) {
        switch (state) {
            case Closed:
                this.requestCount += 1;
                this.failureCount += 1;
                this.consecutiveSuccesses = 0;
                this.consecutiveFailures += 1;

                if (this.shouldOpen()) {
                    this.transitionTo(State.Open, current);
                }
                break;
            case HalfOpen:
                this.transitionTo(State.Open, current);
                break;
        }
    }

    // determine current status of the circuit breaker
    private Snapshot snapshot(long current) {
        switch (this.state) {
            case Closed:
                // expiryTime starts at 0, so the first call starts the first window.
                if (this.expiryTime < current) {
                    this.resetWindow(current);
                }
                break;
            case Open:
                // Open lasts openMillis (6000 ms, six seconds, by default), and the first caller
                // after that moves the breaker to HalfOpen.
                if (this.expiryTime < current) {
                    this.transitionTo(State.HalfOpen, current);
                }
        }

        return new Snapshot(this.state, this.generation);
    }

    // reset the window when expiring time has reached, or the current window state
    // has transitioned to a new state
    private void resetWindow(long current) {
        this.generation += 1;
        this.requestCount = 0;
        this.failureCount = 0;
        this.consecutiveSuccesses = 0;

        switch (this.state) {
            case Closed:
                this.expiryTime = current + this.config.windowMillis;
                break;
            case Open:
                this.expiryTime = current + this.config.openMillis;
                break;
            case HalfOpen:
                // HalfOpen has no expiry, and snapshot never checks expiryTime in this state.
                this.expiryTime = 0;
        }
    }

    public Permit tryAcquire() {
        synchronized (this) {
            Snapshot s = this.snapshot(System.currentTimeMillis());

            if (s.state == State.Open) {
                // A denied permit still carries the generation, but its result changes nothing
                // while the breaker stays Open, since onSuccess and onFailure skip Open.
                return new Permit(false, this.generation, this);
            }

            // HalfOpen state always returns true,
            // the caller must control concurrency.
            return new Permit(true, this.generation, this);
        }
    }
}
