<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Long run score</title>
</head>
<body>
<h1>Long run score</h1>
<p>Enter the strokes of each hole on the score screen.</p>
<p><a href="native://close">Close</a></p>
</body>
</html>
