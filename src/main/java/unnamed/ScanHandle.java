package unnamed;

/**
 * A running device scan; cancel() marks it stopped so its late results are ignored.
 */
public interface ScanHandle {
    void cancel();
}
