/*
 * The severity of a log message; INFO is its only level.
 */
package logging

enum class LogLevel {
    INFO,
}
