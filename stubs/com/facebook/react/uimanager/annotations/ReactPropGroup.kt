// Stand-in for React Native's ReactPropGroup annotation: the prop names a setter serves by index.
package W3

/** Marks a setter that serves the props [names], each passed as its index. */
annotation class b_2(val names: Array<String>)
