package oracle.jbo.server;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): the entity behind a view row, of
 * which only the state is kept: -1 initialized, 0 new, 1 unmodified, 2 modified.
 */
public class EntityImpl {
    byte state = -1;

    public byte getEntityState() {
        return state;
    }
}
