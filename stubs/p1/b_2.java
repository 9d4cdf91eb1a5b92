/*
 * Stand-in for the PDF viewer library's page-fit setting, which no registry reachable here serves.
 */
package p1;

public enum b_2 {
    BOTH
}
