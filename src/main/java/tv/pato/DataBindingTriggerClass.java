/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package tv.pato;

public class DataBindingTriggerClass {

}
