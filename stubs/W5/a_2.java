// Stand-in for Play Core's app update info (obfuscated W5.a_2): what the store offers.
package W5;

public final class a_2 {
    private final int availability;
    private final int[] allowedTypes;

    a_2(int availability, int[] allowedTypes) {
        this.availability = availability;
        this.allowedTypes = allowedTypes;
    }

    /** Update availability: 1 none, 2 available. */
    public int c() { return availability; }

    /** Whether the update allows this type (0 flexible, 1 immediate). */
    public boolean a(int type) {
        for (int t : allowedTypes) if (t == type) return true;
        return false;
    }
}
