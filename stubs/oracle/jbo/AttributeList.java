package oracle.jbo;

/**
 * Stand-in for the Oracle ADF runtime (ADF Business Components): the initial values handed to a
 * new row. The stand-in hands none.
 */
public interface AttributeList {
}
