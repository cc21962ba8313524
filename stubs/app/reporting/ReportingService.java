/*
 * Stand-in for the crash-reporting SDK's service: the token that ServiceStarter is given.
 */
package reporting;

public class ReportingService {
}
