/*
 * Declares an empty class with no fields or methods.
 */
package uz.express24.data.model.local

class DriverAppNotificationEntityExternalSyntheticBackport0 {}
