/*
 * Lists the two strategies a MigrationApi annotation must name.
 */
package uz.express24.utils.annotation.migration

enum class MigrationStrategy {
    REFACTOR, REMOVE
}
