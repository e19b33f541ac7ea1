/*
 * Drives CircuitBreaker through permits. Each call takes a permit with tryAcquire and reports
 * success or failure on it, and the allowed flag of a later permit shows whether calls get
 * through. The tests cover opening on failure rate and on a run of failures, counts that reset per
 * window, half-open after openMillis, and ignoring results from permits issued before a state
 * change.
 */
package app.circuit;

import static org.junit.Assert.*;

import org.junit.Test;

public class CircuitBreakerTest {
  static void rec(CircuitBreaker b, boolean ok, int n) {
    for (int i = 0; i < n; i++) b.tryAcquire().recordResult(ok);
  }

  static CircuitBreaker make(int successes, long window) {
    CircuitBreaker.Config c = new CircuitBreaker.Config();
    // A 50 ms open period, so each 100 ms sleep below outlasts it.
    c.openMillis = 50;
    c.windowMillis = window;
    c.successThreshold = successes;
    return new CircuitBreaker(c);
  }

  @Test
  public void opensOnFailureRate() {
    CircuitBreaker b = new CircuitBreaker();
    // Five failures in six calls open the breaker, while five failures in seven calls, below,
    // leave it closed.
    rec(b, true, 1);
    rec(b, false, 4);
    assertTrue(b.tryAcquire().allowed);
    rec(b, false, 1);
    assertFalse(b.tryAcquire().allowed);
    b = new CircuitBreaker();
    rec(b, true, 2);
    rec(b, false, 5);
    assertTrue(b.tryAcquire().allowed);
  }

  @Test
  public void opensOnConsecutiveFailures() {
    CircuitBreaker b = new CircuitBreaker();
    // Twenty successes keep the failure rate low. Only a run of six consecutive failures opens the
    // breaker, and the lone success ends the run of three.
    rec(b, true, 20);
    rec(b, false, 3);
    rec(b, true, 1);
    rec(b, false, 5);
    assertTrue(b.tryAcquire().allowed);
    rec(b, false, 1);
    assertFalse(b.tryAcquire().allowed);
  }

  @Test
  public void windowResetsCountsButNotConsecutiveFailures() throws Exception {
    CircuitBreaker b = make(0, 50);
    rec(b, false, 4);
    Thread.sleep(100);
    rec(b, false, 1);
    assertTrue(b.tryAcquire().allowed);
    rec(b, false, 1);
    assertFalse(b.tryAcquire().allowed);
  }

  @Test
  public void halfOpensAfterOpenMillisAndClosesAfterSuccesses() throws Exception {
    CircuitBreaker b = make(1, 300000);
    rec(b, false, 5);
    assertFalse(b.tryAcquire().allowed);
    Thread.sleep(100);
    assertTrue(b.tryAcquire().allowed);
    rec(b, true, 1);
    rec(b, false, 1);
    assertFalse(b.tryAcquire().allowed);
    Thread.sleep(100);
    rec(b, true, 2);
    rec(b, false, 1);
    assertTrue(b.tryAcquire().allowed);
  }

  @Test
  public void dropsResultOfStalePermit() throws Exception {
    CircuitBreaker b = make(0, 300000);
    CircuitBreaker.Permit old = b.tryAcquire();
    rec(b, false, 5);
    Thread.sleep(100);
    old.recordResult(false);
    assertTrue(b.tryAcquire().allowed);
    b.tryAcquire().recordResult(false);
    assertFalse(b.tryAcquire().allowed);
  }
}
