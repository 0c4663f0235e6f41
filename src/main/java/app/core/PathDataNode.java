/*
 * Turns a sequence of SVG-style path commands, each a command letter with a flat float array of
 * arguments, into calls on an android.graphics.Path. appendToPath walks the nodes in order and
 * carries the current point, the last control point and the current subpath start from one node to
 * the next, so relative, smooth and close commands depend on what came before. Elliptical arcs
 * have no direct Path call, so addArc builds them from cubic curves. The copy constructor gives
 * each copy its own points array.
 */
package app.core;

import android.graphics.Path;
import android.util.Log;

public class PathDataNode {
    /**
     * Command letter: uppercase commands take absolute coordinates, while lowercase ones are
     * offsets from the current point.
     */
    public char type;
    /**
     * Arguments for one or more repetitions of the command, packed back to back; for example, two
     * L groups are stored as x1, y1, x2, y2.
     */
    public float[] points;

    public PathDataNode(char type, float[] points) {
        this.type = type;
        this.points = points;
    }

    public static void appendToPath(PathDataNode[] nodes, Path path) {
        // current x/y, last control point x/y, start x/y of the current subpath
        float[] state = new float[6];
        // Starting as 'm' means a leading S, s, T or t finds no curve to reflect and uses the
        // current point as its first control point.
        char previousCmd = 'm';
        for (int i = 0; i < nodes.length; i++) {
            char cmd = nodes[i].type;
            float[] val = nodes[i].points;
            float currentX = state[0];
            float currentY = state[1];
            float ctrlPointX = state[2];
            float ctrlPointY = state[3];
            float subpathStartX = state[4];
            float subpathStartY = state[5];
            // incr is the number of floats one repetition consumes, so a C node with 12 points
            // draws two cubics.
            int incr;
            switch (cmd) {
                case 'A':
                case 'a':
                    incr = 7;
                    break;
                case 'C':
                case 'c':
                    incr = 6;
                    break;
                case 'H':
                case 'V':
                case 'h':
                case 'v':
                    incr = 1;
                    break;
                case 'Q':
                case 'S':
                case 'q':
                case 's':
                    incr = 4;
                    break;
                case 'Z':
                case 'z':
                    // Close draws back to the subpath start, moves there, and resets the current
                    // and control points. It falls through only to pick a step of 2, and the inner
                    // switch has no Z case, so any points on the node are ignored.
                    path.close();
                    path.moveTo(subpathStartX, subpathStartY);
                    currentX = subpathStartX;
                    ctrlPointX = currentX;
                    currentY = subpathStartY;
                    ctrlPointY = currentY;
                    // falls through
                default:
                    // Step 2 also covers L, M, T and their lowercase forms; unknown letters get 2
                    // and draw nothing.
                    incr = 2;
                    break;
            }
            int k = 0;
            // points must hold whole groups; a trailing partial group reads past the end and
            // throws ArrayIndexOutOfBoundsException.
            while (k < val.length) {
                switch (cmd) {
                    case 'A':
                        // Arc arguments are rx, ry, rotation in degrees, large-arc flag, sweep
                        // flag, end x and end y, and a flag is true when nonzero. Afterwards the
                        // control point is set to the end point.
                        addArc(path, currentX, currentY, val[k + 5], val[k + 6], val[k + 0], val[k + 1], val[k + 2],
                                val[k + 3] != 0.0f, val[k + 4] != 0.0f);
                        currentX = val[k + 5];
                        currentY = val[k + 6];
                        ctrlPointY = currentY;
                        ctrlPointX = currentX;
                        break;
                    case 'C':
                        path.cubicTo(val[k + 0], val[k + 1], val[k + 2], val[k + 3], val[k + 4], val[k + 5]);
                        currentX = val[k + 4];
                        currentY = val[k + 5];
                        // The second control point is kept so a following S can mirror it.
                        ctrlPointX = val[k + 2];
                        ctrlPointY = val[k + 3];
                        break;
                    case 'H':
                        path.lineTo(val[k + 0], currentY);
                        currentX = val[k + 0];
                        break;
                    case 'Q':
                        path.quadTo(val[k + 0], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k + 0];
                        ctrlPointY = val[k + 1];
                        currentX = val[k + 2];
                        currentY = val[k + 3];
                        break;
                    case 'V':
                        path.lineTo(currentX, val[k + 0]);
                        currentY = val[k + 0];
                        break;
                    case 'a':
                        addArc(path, currentX, currentY, val[k + 5] + currentX, val[k + 6] + currentY, val[k + 0],
                                val[k + 1], val[k + 2], val[k + 3] != 0.0f, val[k + 4] != 0.0f);
                        currentX += val[k + 5];
                        currentY += val[k + 6];
                        ctrlPointY = currentY;
                        ctrlPointX = currentX;
                        break;
                    case 'c':
                        path.rCubicTo(val[k + 0], val[k + 1], val[k + 2], val[k + 3], val[k + 4], val[k + 5]);
                        ctrlPointX = val[k + 2] + currentX;
                        ctrlPointY = val[k + 3] + currentY;
                        currentX += val[k + 4];
                        currentY += val[k + 5];
                        break;
                    case 'h':
                        path.rLineTo(val[k + 0], 0.0f);
                        currentX += val[k + 0];
                        break;
                    case 'q':
                        path.rQuadTo(val[k + 0], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k + 0] + currentX;
                        ctrlPointY = val[k + 1] + currentY;
                        currentX += val[k + 2];
                        currentY += val[k + 3];
                        break;
                    case 'v':
                        path.rLineTo(0.0f, val[k + 0]);
                        currentY += val[k + 0];
                        break;
                    case 'L':
                        path.lineTo(val[k + 0], val[k + 1]);
                        currentX = val[k + 0];
                        currentY = val[k + 1];
                        break;
                    case 'M':
                        currentX = val[k + 0];
                        currentY = val[k + 1];
                        // Only the first pair of an M node starts a subpath and becomes the target
                        // of a later close; further pairs in the same node are drawn as lines.
                        if (k > 0) {
                            path.lineTo(val[k + 0], val[k + 1]);
                        } else {
                            path.moveTo(val[k + 0], val[k + 1]);
                            subpathStartY = currentY;
                            subpathStartX = currentX;
                        }
                        break;
                    case 'S':
                        if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
                            // The previous second control point is mirrored through the current
                            // point: with current (10,10) and control (6,8), the first control
                            // becomes (14,12). After any other command the current point is used
                            // as is. currentX and currentY hold this control only until they are
                            // set to the end point.
                            currentY = currentY * 2.0f - ctrlPointY;
                            currentX = currentX * 2.0f - ctrlPointX;
                        }
                        path.cubicTo(currentX, currentY, val[k + 0], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k + 0];
                        ctrlPointY = val[k + 1];
                        currentX = val[k + 2];
                        currentY = val[k + 3];
                        break;
                    case 'T':
                        if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
                            currentX = currentX * 2.0f - ctrlPointX;
                            currentY = currentY * 2.0f - ctrlPointY;
                        }
                        path.quadTo(currentX, currentY, val[k + 0], val[k + 1]);
                        // The mirrored control is stored, so in a run of T commands each one
                        // reflects the control implied by the one before.
                        ctrlPointY = currentY;
                        ctrlPointX = currentX;
                        currentX = val[k + 0];
                        currentY = val[k + 1];
                        break;
                    case 'l':
                        path.rLineTo(val[k + 0], val[k + 1]);
                        currentX += val[k + 0];
                        currentY += val[k + 1];
                        break;
                    case 'm':
                        currentX += val[k + 0];
                        currentY += val[k + 1];
                        if (k > 0) {
                            path.rLineTo(val[k + 0], val[k + 1]);
                        } else {
                            path.rMoveTo(val[k + 0], val[k + 1]);
                            subpathStartY = currentY;
                            subpathStartX = currentX;
                        }
                        break;
                    case 's': {
                        float reflectX;
                        float reflectY;
                        if (previousCmd != 'c' && previousCmd != 's' && previousCmd != 'C' && previousCmd != 'S') {
                            reflectX = 0.0f;
                            reflectY = 0.0f;
                        } else {
                            // This is the relative form of the mirroring: the offset is current
                            // minus control, so (10,10) and (6,8) give (4,2).
                            reflectY = currentY - ctrlPointY;
                            reflectX = currentX - ctrlPointX;
                        }
                        path.rCubicTo(reflectX, reflectY, val[k + 0], val[k + 1], val[k + 2], val[k + 3]);
                        ctrlPointX = val[k + 0] + currentX;
                        ctrlPointY = val[k + 1] + currentY;
                        currentX += val[k + 2];
                        currentY += val[k + 3];
                        break;
                    }
                    case 't': {
                        float reflectX;
                        float reflectY;
                        if (previousCmd != 'q' && previousCmd != 't' && previousCmd != 'Q' && previousCmd != 'T') {
                            reflectY = 0.0f;
                            reflectX = 0.0f;
                        } else {
                            reflectX = currentX - ctrlPointX;
                            reflectY = currentY - ctrlPointY;
                        }
                        path.rQuadTo(reflectX, reflectY, val[k + 0], val[k + 1]);
                        // The control is stored in absolute coordinates, matching what the
                        // absolute branches keep.
                        ctrlPointX = reflectX + currentX;
                        ctrlPointY = reflectY + currentY;
                        currentX += val[k + 0];
                        currentY += val[k + 1];
                        break;
                    }
                    default:
                        break;
                }
                k += incr;
                // Updated per group, so the second group of an S node sees S as the previous
                // command and reflects.
                previousCmd = cmd;
            }
            // Written back so the next node continues from where this one ended.
            state[0] = currentX;
            state[1] = currentY;
            state[2] = ctrlPointX;
            state[3] = ctrlPointY;
            state[4] = subpathStartX;
            state[5] = subpathStartY;
            previousCmd = nodes[i].type;
        }
    }

    public PathDataNode(PathDataNode pathDataNode) {
        this.type = pathDataNode.type;
        float[] fArr = pathDataNode.points;
        // Arrays.copyOfRange creates a new array, so edits to the copy's points do not change the
        // source node.
        this.points = java.util.Arrays.copyOfRange(fArr, 0, fArr.length);
    }

    // Approximates an elliptical arc with cubic Bezier segments.
    public static void addArc(Path path, float x0, float y0, float x1, float y1, float radiusX, float radiusY,
            float rotation, boolean largeArc, boolean sweep) {
        double rotationRad = Math.toRadians(rotation);
        double cosRotation = Math.cos(rotationRad);
        double sinRotation = Math.sin(rotationRad);
        double pointX = x0;
        double pointY = y0;
        double rx = radiusX;
        // Both end points are rotated by minus the rotation and divided by the radii, which maps
        // the ellipse onto a unit circle where the centre is easier to find.
        double x0p = (pointY * sinRotation + pointX * cosRotation) / rx;
        double negX0 = -x0;
        double ry = radiusY;
        double y0p = (pointY * cosRotation + negX0 * sinRotation) / ry;
        double endX = x1;
        double endY = y1;
        double x1p = (endY * sinRotation + endX * cosRotation) / rx;
        double negX1 = -x1;
        double y1p = (endY * cosRotation + negX1 * sinRotation) / ry;
        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double midX = (x0p + x1p) / 2.0;
        double midY = (y0p + y1p) / 2.0;
        double distSq = dy * dy + dx * dx;
        // Equal end points describe no arc; a warning is logged and nothing is drawn.
        if (distSq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // On the unit circle the centre lies sqrt(1 - d²/4) from the chord midpoint, which equals
        // d times sqrt(1/d² - 1/4). A negative value means the chord is longer than the diameter
        // 2.
        double disc = 1.0 / distSq - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distSq);
            // When the radii are too small to reach, they are scaled by just over d/2 and the arc
            // is retried. With distSq 16 (d 4) the scale is about 2.00001, bringing the mapped
            // distance just under 2.
            float scale = (float) (Math.sqrt(distSq) / 1.99999);
            addArc(path, x0, y0, x1, y1, radiusX * scale, radiusY * scale, rotation, largeArc, sweep);
            return;
        }
        double s = Math.sqrt(disc);
        double sdx = dx * s;
        double sdy = s * dy;
        double centerX;
        double centerY;
        // Which side of the chord holds the centre depends on whether the large-arc and sweep
        // flags agree.
        if (largeArc == sweep) {
            centerX = midX - sdy;
            centerY = midY + sdx;
        } else {
            centerX = midX + sdy;
            centerY = midY - sdx;
        }
        double eta = Math.atan2(y0p - centerY, x0p - centerX);
        double sweepAngle = Math.atan2(y1p - centerY, x1p - centerX) - eta;
        int i = 0;
        // When the sign of the raw angle difference disagrees with the sweep flag, a full turn is
        // added or removed; with sweep true, -π/2 becomes 3π/2.
        if (sweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0) {
                sweepAngle -= 6.283185307179586;
            } else {
                sweepAngle += 6.283185307179586;
            }
        }
        // The centre is scaled back by the radii and rotated by the rotation angle into the
        // original coordinates.
        double scaledCenterX = centerX * rx;
        double scaledCenterY = centerY * ry;
        double cx = scaledCenterX * cosRotation - scaledCenterY * sinRotation;
        double cy = scaledCenterY * cosRotation + scaledCenterX * sinRotation;
        // Each segment spans at most π/4; a sweep of 3π/2 gives 6 segments of π/4 each.
        int segments = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / 3.141592653589793));
        double cosTheta = Math.cos(rotationRad);
        double sinTheta = Math.sin(rotationRad);
        double cosEta = Math.cos(eta);
        double sinEta = Math.sin(eta);
        double negRx = -rx;
        double negRxCos = negRx * cosTheta;
        double rySin = ry * sinTheta;
        // Derivative of the ellipse at the start angle: the tangent direction used for the first
        // control point.
        double prevDerivX = negRxCos * sinEta - rySin * cosEta;
        double negRxSin = negRx * sinTheta;
        double ryCos = ry * cosTheta;
        double prevDerivY = cosEta * ryCos + sinEta * negRxSin;
        double segmentCount = segments;
        double anglePerSegment = sweepAngle / segmentCount;
        while (i < segments) {
            double nextEta = eta + anglePerSegment;
            double sinNext = Math.sin(nextEta);
            double cosNext = Math.cos(nextEta);
            double endPointX = rx * cosTheta * cosNext + cx - rySin * sinNext;
            double endPointY = ryCos * sinNext + (rx * sinTheta * cosNext + cy);
            double derivX = negRxCos * sinNext - rySin * cosNext;
            double derivY = cosNext * ryCos + sinNext * negRxSin;
            double delta = nextEta - eta;
            double tan = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // alpha sets how far along each tangent the control points sit, so the cubic stays
            // close to the arc over the angle delta.
            double alpha = (Math.sqrt(tan * 3.0 * tan + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0f, 0.0f);
            // The first control point is the segment start plus alpha times its tangent, and the
            // second is the segment end minus alpha times the end tangent.
            path.cubicTo((float) (prevDerivX * alpha + pointX), (float) (prevDerivY * alpha + pointY),
                    (float) (endPointX - alpha * derivX), (float) (endPointY - alpha * derivY), (float) endPointX,
                    (float) endPointY);
            i++;
            // The end point and its tangent become the start of the next segment.
            eta = nextEta;
            prevDerivY = derivY;
            prevDerivX = derivX;
            pointX = endPointX;
            pointY = endPointY;
        }
    }
}
