/*
 * Resolves widget positions directly where the layout allows it. applyDimensionConstraints pins
 * widgets that match their parent. applyConstraints links each widget's left/right and top/bottom
 * solver variables by its width, height or run, and tags them with a resolution level. applyChain
 * places each widget of a chain in one pass when both chain ends already hold known values.
 * Orientation 0 is horizontal and 1 vertical throughout, and a widget with visibility 8 adds
 * nothing to chain sizing.
 */
package app.model;

import app.model.Widget.DimensionBehaviour;

public final class ConstraintSolver {

    static boolean[] flags = new boolean[3];

    /**
     * Acts on an axis only when the container does not wrap content on that axis and the target
     * matches parent. For a container 400 wide with margins of 16 on both sides, left is fixed at
     * 16 and right at 384 as equalities in the system, and horizontalResolution becomes 2.
     */
    static void applyDimensionConstraints(WidgetContainer container,
            LinearSystem system, Widget target) {
        if (container.dimensionBehaviours[0] != DimensionBehaviour.WRAP_CONTENT
                && target.dimensionBehaviours[0] == DimensionBehaviour.MATCH_PARENT) {
            int beforeMargin = target.left.margin;
            int afterMargin = container.getWidth() - target.right.margin;
            // Each anchor gets its own object variable in the system, so the equalities below can
            // refer to it by solverIndex.
            target.left.solverIndex = system.createObjectVariable(target.left);
            target.right.solverIndex = system.createObjectVariable(target.right);
            system.addEquality(target.left.solverIndex, beforeMargin);
            system.addEquality(target.right.solverIndex, afterMargin);
            target.horizontalResolution = 2;
            target.setHorizontalDimension(beforeMargin, afterMargin);
        }
        if (container.dimensionBehaviours[1] != DimensionBehaviour.WRAP_CONTENT
                && target.dimensionBehaviours[1] == DimensionBehaviour.MATCH_PARENT) {
            int beforeMargin = target.top.margin;
            int afterMargin = container.getHeight() - target.bottom.margin;
            target.top.solverIndex = system.createObjectVariable(target.top);
            target.bottom.solverIndex = system.createObjectVariable(target.bottom);
            system.addEquality(target.top.solverIndex, beforeMargin);
            system.addEquality(target.bottom.solverIndex, afterMargin);
            // The baseline is pinned at top margin plus baselineDistance, for example 16 + 12 =
            // 28, when the widget has a baseline distance or its visibility is 8.
            if (target.baselineDistance > 0 || target.visibility == 8) {
                target.baseline.solverIndex = system.createObjectVariable(target.baseline);
                system.addEquality(target.baseline.solverIndex, beforeMargin + target.baselineDistance);
            }
            target.verticalResolution = 2;
            target.setVerticalDimension(beforeMargin, afterMargin);
        }
    }

    /**
     * Returns true only for MATCH_CONSTRAINT with no dimensionRatio and with default, min and max
     * all zero on that axis. applyConstraints uses it to tell a freely stretching dimension from a
     * constrained one.
     */
    private static boolean isMatchConstraint(Widget widget, int orientation) {
        boolean ratio = widget.dimensionBehaviours[orientation] == DimensionBehaviour.MATCH_CONSTRAINT;
        if (ratio) {
            if (widget.dimensionRatio != 0) {
                // a dimension ratio keeps the dimension from growing
                ratio = false;
            } else {
                // if we don't have ratio, we can grow only if default, min and max are absent
                if (orientation == 0) {
                    ratio = widget.widthDefault == 0
                            && widget.minWidth == 0
                            && widget.maxWidth == 0;
                } else {
                    ratio = widget.heightDefault == 0
                            && widget.minHeight == 0
                            && widget.maxHeight == 0;
                }
            }
        }
        return ratio;
    }

    /**
     * Links the two edge variables of each axis according to which anchors are connected. The
     * resolution written is 1 when at most one side is connected. It is 2 when both sides are
     * connected and the size is fixed or set by a ratio, and 3 when both are connected and the
     * size stretches with no ratio. An axis is left alone if either of its variables already has
     * resolution 4; for the vertical axis the method returns early.
     */
    static void applyConstraints(int optimizationLevel, Widget target) {
        target.resetAnchors();
        SolverVariable solverLeft = target.left.variable;
        SolverVariable solverTop = target.top.variable;
        SolverVariable solverRight = target.right.variable;
        SolverVariable solverBottom = target.bottom.variable;
        // Bit 3 of the level switches from fixed-size offsets to run-based links: level 9 has it
        // (9 & 8 = 8), level 7 does not.
        boolean applyRunRules = (optimizationLevel & 8) == 8;

        // True for a freely stretching match constraint. A fixed dimension, or a stretching one
        // with visibility 8, takes the first branch below; a visible stretching one takes the
        // second.
        boolean wrapContent = target.dimensionBehaviours[0] == DimensionBehaviour.MATCH_CONSTRAINT
                && isMatchConstraint(target, 0);
        if (solverLeft.resolution != 4
                && solverRight.resolution != 4) {
            if (target.dimensionBehaviours[0] == DimensionBehaviour.FIXED
                    || (wrapContent && target.visibility == 8)) {
                // With no anchor, or only left anchored, right refers to left with the width or
                // the horizontal run as offset.
                if (target.left.target == null && target.right.target == null) {
                    solverLeft.resolution = 1;
                    solverRight.resolution = 1;

                    if (applyRunRules) {
                        solverRight.connect(solverLeft, 1, target.horizontalRun());
                    } else {
                        solverRight.attach(solverLeft, target.getWidth());
                    }
                } else if (target.left.target != null && target.right.target == null) {
                    solverLeft.resolution = 1;
                    solverRight.resolution = 1;

                    if (applyRunRules) {
                        solverRight.connect(solverLeft, 1, target.horizontalRun());
                    } else {
                        solverRight.attach(solverLeft, target.getWidth());
                    }
                } else if (target.left.target == null && target.right.target != null) {
                    solverLeft.resolution = 1;
                    solverRight.resolution = 1;

                    solverLeft.attach(solverRight, -target.getWidth());
                    if (applyRunRules) {
                        solverLeft.connect(solverRight, -1, target.horizontalRun());
                    } else {
                        solverLeft.attach(solverRight, -target.getWidth());
                    }
                } else if (target.left.target != null && target.right.target != null) {
                    solverLeft.resolution = 2;
                    solverRight.resolution = 2;
                    if (applyRunRules) {
                        // With run rules, the run is added to both variables before the two cross
                        // links are made.
                        target.horizontalRun().addTo(solverLeft);
                        target.horizontalRun().addTo(solverRight);
                        solverLeft.attach(solverRight, -1, target.horizontalRun());
                        solverRight.attach(solverLeft, 1, target.horizontalRun());
                    } else {
                        solverLeft.attach(solverRight, (float) -target.getWidth());
                        solverRight.attach(solverLeft, (float) target.getWidth());
                    }
                }
            } else if (wrapContent) {
                // The width is read once here and used as the offset when no run is used.
                int width = target.getWidth();

                solverLeft.resolution = 1;
                solverRight.resolution = 1;
                if (target.left.target == null && target.right.target == null) {
                    if (applyRunRules) {
                        solverRight.connect(solverLeft, 1, target.horizontalRun());
                    } else {
                        solverRight.attach(solverLeft, width);
                    }
                } else if (target.left.target != null && target.right.target == null) {
                    if (applyRunRules) {
                        solverRight.connect(solverLeft, 1, target.horizontalRun());
                    } else {
                        solverRight.attach(solverLeft, width);
                    }
                } else if (target.left.target == null && target.right.target != null) {
                    if (applyRunRules) {
                        solverLeft.connect(solverRight, -1, target.horizontalRun());
                    } else {
                        solverLeft.attach(solverRight, -width);
                    }
                } else if (target.left.target != null && target.right.target != null) {
                    if (applyRunRules) {
                        target.horizontalRun().addTo(solverLeft);
                        target.horizontalRun().addTo(solverRight);
                    }
                    // Without a ratio, both edges refer to each other at zero offset and are
                    // tagged 3, leaving the size open. With a ratio they keep the width offsets
                    // and resolution 2, and applyHorizontalRatio(width) is called.
                    if (target.dimensionRatio == 0) {
                        solverLeft.resolution = 3;
                        solverRight.resolution = 3;
                        solverLeft.attach(solverRight, 0.0F);
                        solverRight.attach(solverLeft, 0.0F);
                    } else {
                        solverLeft.resolution = 2;
                        solverRight.resolution = 2;
                        solverLeft.attach(solverRight, (float) -width);
                        solverRight.attach(solverLeft, (float) width);
                        target.applyHorizontalRatio(width);
                    }
                }
            }
        }
        wrapContent = target.dimensionBehaviours[1] == DimensionBehaviour.MATCH_CONSTRAINT
                && isMatchConstraint(target, 1);
        // Vertical handling mirrors horizontal, with top/bottom in place of left/right and with
        // added baseline links.
        if (solverTop.resolution == 4
                || solverBottom.resolution == 4) {
            return;
        }
        if (target.dimensionBehaviours[1] == DimensionBehaviour.FIXED
                || (wrapContent && target.visibility == 8)) {
            if (target.top.target == null && target.bottom.target == null) {
                solverTop.resolution = 1;
                solverBottom.resolution = 1;
                if (applyRunRules) {
                    solverBottom.connect(solverTop, 1, target.verticalRun());
                } else {
                    solverBottom.attach(solverTop, target.getHeight());
                }

                // With neither top nor bottom anchored, a connected baseline drives the top: the
                // top is connected to the baseline variable at minus baselineDistance, and the
                // baseline gets resolution 1.
                if (target.baseline.target != null) {
                    target.baseline.variable.resolution = 1;
                    solverTop.connect(target.baseline.variable, -target.baselineDistance);
                }
            } else if (target.top.target != null && target.bottom.target == null) {
                solverTop.resolution = 1;
                solverBottom.resolution = 1;

                if (applyRunRules) {
                    solverBottom.connect(solverTop, 1, target.verticalRun());
                } else {
                    solverBottom.attach(solverTop, target.getHeight());
                }
                // In the other fixed cases, the baseline follows the top at plus baselineDistance,
                // and only when that distance is positive.
                if (target.baselineDistance > 0) {
                    target.baseline.variable.connect(solverTop, target.baselineDistance);
                }
            } else if (target.top.target == null && target.bottom.target != null) {
                solverTop.resolution = 1;
                solverBottom.resolution = 1;

                if (applyRunRules) {
                    solverTop.connect(solverBottom, -1, target.verticalRun());
                } else {
                    solverTop.attach(solverBottom, -target.getHeight());
                }

                if (target.baselineDistance > 0) {
                    target.baseline.variable.connect(solverTop, target.baselineDistance);
                }
            } else if (target.top.target != null && target.bottom.target != null) {
                solverTop.resolution = 2;
                solverBottom.resolution = 2;
                if (applyRunRules) {
                    solverTop.attach(solverBottom, -1, target.verticalRun());
                    solverBottom.attach(solverTop, 1, target.verticalRun());
                    target.verticalRun().addTo(solverTop);
                    target.verticalRun().addTo(solverBottom);
                } else {
                    solverTop.attach(solverBottom, (float) -target.getHeight());
                    solverBottom.attach(solverTop, (float) target.getHeight());
                }

                if (target.baselineDistance > 0) {
                    target.baseline.variable.connect(solverTop, target.baselineDistance);
                }
            }
        } else if (wrapContent) {
            int height = target.getHeight();
            solverTop.resolution = 1;
            solverBottom.resolution = 1;
            if (target.top.target == null && target.bottom.target == null) {
                if (applyRunRules) {
                    solverBottom.connect(solverTop, 1, target.verticalRun());
                } else {
                    solverBottom.attach(solverTop, height);
                }
            } else if (target.top.target != null && target.bottom.target == null) {
                if (applyRunRules) {
                    solverBottom.connect(solverTop, 1, target.verticalRun());
                } else {
                    solverBottom.attach(solverTop, height);
                }
            } else if (target.top.target == null && target.bottom.target != null) {
                if (applyRunRules) {
                    solverTop.connect(solverBottom, -1, target.verticalRun());
                } else {
                    solverTop.attach(solverBottom, -height);
                }
            } else if (target.top.target != null && target.bottom.target != null) {
                if (applyRunRules) {
                    target.verticalRun().addTo(solverTop);
                    target.verticalRun().addTo(solverBottom);
                }
                // This is the same split as the horizontal one; only the ratio case links the
                // baseline to the top.
                if (target.dimensionRatio == 0) {
                    solverTop.resolution = 3;
                    solverBottom.resolution = 3;
                    solverTop.attach(solverBottom, 0.0F);
                    solverBottom.attach(solverTop, 0.0F);
                } else {
                    solverTop.resolution = 2;
                    solverBottom.resolution = 2;
                    solverTop.attach(solverBottom, (float) -height);
                    solverBottom.attach(solverTop, (float) height);
                    target.applyVerticalRatio(height);
                    if (target.baselineDistance > 0) {
                        target.baseline.variable.connect(solverTop, target.baselineDistance);
                    }
                }
            }
        }
    }

    /**
     * Places a whole chain directly and returns true when its ends are already known. It returns
     * false, placing nothing, in several cases: a match-constraint widget has a default, min or
     * max set; an end variable lacks a constraint in state 1; only some visible widgets are match
     * constraints; all are, but the parent of the last widget walked wraps content; or the
     * remaining space is below totalSize. offset selects the start anchor and offset + 1 the end
     * anchor.
     */
    static boolean applyChain(LinearSystem system, int orientation, int offset, ChainInfo chainInfo) {
        final Widget first = chainInfo.first;
        final Widget last = chainInfo.last;
        final Widget firstVisibleWidget = chainInfo.firstVisible;
        final Widget lastVisibleWidget = chainInfo.lastVisible;
        final Widget head = chainInfo.head;
        float totalWeights = chainInfo.totalWeight;
        final DimensionBehaviour wrapDimension = DimensionBehaviour.WRAP_CONTENT;

        // Chain style 0 is spread, 1 spread inside and 2 packed, read from the head widget for the
        // given orientation.
        boolean isChainSpread = orientation == 0 ? head.horizontalChainStyle == 0 : head.verticalChainStyle == 0;
        boolean isChainSpreadInside = orientation == 0 ? head.horizontalChainStyle == 1 : head.verticalChainStyle == 1;
        boolean isChainPacked = orientation == 0 ? head.horizontalChainStyle == 2 : head.verticalChainStyle == 2;

        Widget current = first;
        Widget next = null;
        boolean done = false;
        int numAllVisibleWidgets = 0;
        float totalSize = 0;
        float totalMargins = 0;
        int numMatchConstraints = 0;
        // The walk follows each widget's end anchor to its target's owner. It continues only if
        // that owner's start anchor points back, so a one-way link ends the chain.
        while (!done) {
            if (current.visibility != 8) {
                numAllVisibleWidgets++;

                if (orientation == 0) {
                    totalSize += current.getWidth();
                } else {
                    totalSize += current.getHeight();
                }

                // totalSize adds sizes plus inner margins only, leaving out the outer margins of
                // the first and last visible widgets. totalMargins adds every margin of each
                // visible widget.
                if (current != firstVisibleWidget) {
                    totalSize += current.anchors[offset].getMargin();
                }
                if (current != lastVisibleWidget) {
                    totalSize += current.anchors[offset + 1].getMargin();
                }

                totalMargins += current.anchors[offset].getMargin()
                        + current.anchors[offset + 1].getMargin();
            }

            if (current.visibility != 8
                    && current.dimensionBehaviours[orientation] == DimensionBehaviour.MATCH_CONSTRAINT) {
                numMatchConstraints++;

                if (orientation == 0) {
                    // if default is no longer 0, we don't process any constraints
                    if (current.widthDefault != 0) {
                        return false;
                    }
                    // if any of min/max are set, we don't process any constraints
                    if (current.minWidth != 0 || current.maxWidth != 0) {
                        return false;
                    }
                } else {
                    if (current.heightDefault != 0) {
                        return false;
                    }
                    if (current.minHeight != 0 || current.maxHeight != 0) {
                        return false;
                    }
                }
            }

            // Move on to the next widget if it links back to the current one
            AnchorConnection anchor = current.anchors[offset + 1].target;
            if (anchor != null) {
                next = anchor.owner;
                if (next.anchors[offset].target == null
                        || next.anchors[offset].target.owner != current) {
                    next = null;
                }
            } else {
                next = null;
            }

            if (next != null) {
                current = next;
            } else {
                done = true;
            }
        }

        SolverVariable begin = first.anchors[offset].variable;
        SolverVariable end = last.anchors[offset + 1].variable;

        if (begin.constraint == null || end.constraint == null) {
            return false;
        }
        if (begin.constraint.state != 1 || end.constraint.state != 1) {
            // can't compute unless both ends are known
            return false;
        }
        if (numMatchConstraints > 0 && numMatchConstraints != numAllVisibleWidgets) {
            // only some of the visible widgets are match constraints
            return false;
        }

        // Figure out margins
        float extraMargin = 0;
        if (isChainSpreadInside || isChainSpread || isChainPacked) {
            if (firstVisibleWidget != null) {
                extraMargin += firstVisibleWidget.anchors[offset].getMargin();
            }
            if (lastVisibleWidget != null) {
                extraMargin += lastVisibleWidget.anchors[offset + 1].getMargin();
            }
        }

        float extraSpace, position;

        // distance is the free space between the two ends after sizes and inner margins, taken as
        // a positive gap whichever end is larger: ends at 0 and 300 with totalSize 150 give 150.
        float distance = begin.constraint.value < end.constraint.value
                ? end.constraint.value - begin.constraint.value - totalSize
                : begin.constraint.value - end.constraint.value - totalSize;

        if (numMatchConstraints > 0 && numMatchConstraints == numAllVisibleWidgets) {
            // all visible widgets are match constraints, so the sizes can be computed directly
            if (current.parent != null && current.parent.dimensionBehaviours[orientation] == wrapDimension) {
                // a wrap content parent can't be resolved here
                return false;
            }

            // distance + totalSize is the full span, so this is the span minus all margins. With
            // ends at 0 and 300 and no margins, two stretching widgets get 150 each, or 100 and
            // 200 for weights 1 and 2.
            extraSpace = (distance + totalSize) - totalMargins;
            if (isChainSpread) {
                extraSpace -= totalMargins - extraMargin;
            }

            position = begin.constraint.value;
            if (isChainSpread) {
                position += firstVisibleWidget.anchors[offset + 1].getMargin();
                if (firstVisibleWidget.nextInChain[orientation] != null) {
                    position += firstVisibleWidget.nextInChain[orientation].anchors[offset].getMargin();
                }
            }
            current = firstVisibleWidget;
            while (current != null) {
                // When metrics are enabled, each widget visited counts as one resolved chain
                // element.
                if (LinearSystem.metrics != null) {
                    LinearSystem.metrics.unresolved--;
                    LinearSystem.metrics.resolved++;
                    LinearSystem.metrics.chains++;
                }
                Widget next2 = current.nextInChain[orientation];
                // A widget is placed only if it has a link in nextInChain or is the last visible
                // widget. Each edge is constrained relative to begin.index and then resolved.
                if (next2 != null || current == lastVisibleWidget) {
                    float dimension = extraSpace / numMatchConstraints;
                    if (totalWeights > 0) {
                        dimension = extraSpace * current.weights[orientation] / totalWeights;
                    }
                    position += current.anchors[offset].getMargin();
                    current.anchors[offset].variable.constrainTo(begin.index, position);
                    current.anchors[offset + 1].variable.constrainTo(begin.index, position + dimension);
                    current.anchors[offset].variable.resolve(system);
                    current.anchors[offset + 1].variable.resolve(system);
                    // The next start is this end plus its end margin; the loop adds the next
                    // widget's start margin on entry.
                    position = dimension + position + current.anchors[offset + 1].getMargin();
                }

                current = next2;
            }

            return true;
        }

        if (distance < totalSize) {
            // not enough space to apply all constraints
            return false;
        }

        current = firstVisibleWidget;

        // Packed: the free space minus the outer margins is split by the first widget's bias
        // before the group. With free space 150, no margins and bias 0.5, three widgets 50 wide
        // sit at 75-125, 125-175 and 175-225.
        if (isChainPacked) {
            position = begin.constraint.value;
            extraSpace = (distance - extraMargin);
            position += (extraSpace * first.bias);
            while (current != null) {
                if (LinearSystem.metrics != null) {
                    LinearSystem.metrics.unresolved--;
                    LinearSystem.metrics.resolved++;
                    LinearSystem.metrics.chains++;
                }
                next = current.nextInChain[orientation];
                if (next != null || current == lastVisibleWidget) {
                    float dimension;
                    if (orientation == 0) {
                        dimension = current.getWidth();
                    } else {
                        dimension = current.getHeight();
                    }

                    position += current.anchors[offset].getMargin();
                    current.anchors[offset].variable.constrainTo(begin.index, position);
                    current.anchors[offset + 1].variable.constrainTo(begin.index, position + dimension);
                    current.anchors[offset].variable.resolve(system);
                    current.anchors[offset + 1].variable.resolve(system);
                    position = dimension + position + current.anchors[offset + 1].getMargin();
                }

                current = next;
            }
            return true;
        }

        // Spread leaves equal gaps before, between and after the widgets. Spread inside puts the
        // first and last widgets at the ends and shares the space only between them.
        if (isChainSpread || isChainSpreadInside) {
            extraSpace = distance - extraMargin;
            // gap between widgets
            float dimension = extraSpace / (numAllVisibleWidgets + 1);
            if (isChainSpreadInside) {
                if (numAllVisibleWidgets > 1) {
                    dimension = extraSpace / (numAllVisibleWidgets - 1);
                } else {
                    // A single widget under spread inside is centred: the gap is half the free
                    // space, and the start is begin plus that gap.
                    dimension = extraSpace / 2.0F;
                }
            }
            position = begin.constraint.value + dimension;
            if (isChainSpreadInside && numAllVisibleWidgets > 1) {
                position = firstVisibleWidget.anchors[offset].getMargin() + begin.constraint.value;
            }
            if (isChainSpread && firstVisibleWidget != null) {
                position += firstVisibleWidget.anchors[offset].getMargin();
            }
            while (current != null) {
                if (LinearSystem.metrics != null) {
                    LinearSystem.metrics.unresolved--;
                    LinearSystem.metrics.resolved++;
                    LinearSystem.metrics.chains++;
                }
                next = current.nextInChain[orientation];
                if (next != null || current == lastVisibleWidget) {
                    float size;
                    if (orientation == 0) {
                        size = current.getWidth();
                    } else {
                        size = current.getHeight();
                    }
                    current.anchors[offset].variable.constrainTo(begin.index, position);
                    current.anchors[offset + 1].variable.constrainTo(begin.index, position + size);
                    current.anchors[offset].variable.resolve(system);
                    current.anchors[offset + 1].variable.resolve(system);
                    // Only the gap is added between widgets here, not per-widget margins.
                    position = size + dimension + position;
                }
                current = next;
            }
            return true;
        }

        // A chain style other than 0, 1 or 2 ends here with true and no widget placed.
        return true;
    }
}
